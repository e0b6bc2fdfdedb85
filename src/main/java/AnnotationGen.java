/*
 * Matches deconvolved peak envelopes against the theoretical prefix and suffix fragment masses of
 * one protein species, prints diagnostics for each peak, and then tries a linear m/z
 * recalibration. start builds the fragment maps and runs the pipeline. evalPeakList scores each
 * envelope through getClosest and isConsideredHit, which record confident hits in sortedHits_.
 * recal2 fits candidate error lines through pairs of those hits and scores each line with
 * countInMargine, and a second evalPeakList then runs on the corrected list. The coefficients a_
 * and b_ are shared state read by getClosest and updatePeakList, and a_ equal to 1000 means no
 * correction has been chosen.
 */
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

public class AnnotationGen 
{
	double distAsHit_ = 0.3;
	double distMzAsHit_ = 0.01;
	double minPPMasHit_ = 10;
	/**
	 * Linear m/z error model, error = a_ + mz * b_, which is subtracted from each m/z; a_ == 1000
	 * is the sentinel for no recalibration, checked in evalPeakList, recal2 and start.
	 */
	double a_ = 1000;
	double b_ = 1;
	double totPPM_ = 0;
	int countPPM_ = 0;
	/**
	 * Count of peaks near the parent mass; it is subtracted from peak indexes so that the
	 * statCount_ window counts only other peaks.
	 */
	int parentCounter_ = 0;
	/**
	 * Maps each hit's mono m/z to its signed m/z error; isConsideredHit fills it and recal2 reads
	 * it as calibration points.
	 */
	TreeMap <Double, Double> sortedHits_ = new TreeMap <Double, Double> ();
	TreeMap<Double, Integer> prefixMap = new TreeMap<Double, Integer>();
	TreeMap<Double, Integer> suffixMap = new TreeMap<Double, Integer>();
	public Annotation annotation_;
	DeconvData deconvData_;
	double parentMass;
	TreeMap<Integer, Integer> offsetCounter_;
	int statCount_ = 300;
	Vector<Double> otherIonsPre_, otherIonsSuf_;
	Vector<Envelope> recalPeakList_;
	
	/**
	 * Finds the map key nearest the envelope mass by checking the smallest key at or above it and
	 * the largest key below it; an empty side yields -10000 so that side loses, and a tie goes to
	 * the upper key. Returns the signed offset (mass minus key) with the key's position, or null
	 * when both keys lie beyond maxDist. With toConv set, the mass is first recomputed from the
	 * m/z corrected by the current a_ and b_.
	 */
	AnnotationData getClosest(TreeMap<Double, Integer> ionMap, Envelope env, double maxDist, boolean isPrefix, boolean toConv)
	{
		double monoMass = env.massMono;
		if (toConv)
			monoMass = DeconvGeneral.mzToMass(env.monoMZ - (env.monoMZ * b_ + a_), env.charge); // TO CONVERT
		SortedMap<Double, Integer> map = ionMap.tailMap (monoMass);
		double mass1 = map.isEmpty() ? -10000 : map.firstKey ();
		double dist1 = Math.abs(monoMass - mass1);
		map = ionMap.headMap (monoMass);
		double mass2 = map.isEmpty() ? -10000 : map.lastKey ();
		double dist2 = Math.abs(monoMass - mass2);
		if (dist2 < dist1 && dist2 <= maxDist)
			return (new AnnotationData (env, monoMass - mass2, ionMap.get(mass2), isPrefix));
		else if (dist1 <= maxDist)
			return (new AnnotationData (env, monoMass - mass1, ionMap.get(mass1), isPrefix));
		return null;
	}
	
	/**
	 * Same search as getClosest, but it fills the given object; when no key is within maxDist it
	 * stores offset 10000 and ion -10000 instead of returning null.
	 */
	void getClosest2(AnnotationData annotData, TreeMap<Double, Integer> ionMap, Envelope env, double maxDist, boolean isPrefix, boolean toConv)
	{
		double monoMass = env.massMono;
		if (toConv)
			monoMass = DeconvGeneral.mzToMass(env.monoMZ - (env.monoMZ * b_ + a_), env.charge);
		SortedMap<Double, Integer> map = ionMap.tailMap (monoMass);
		double mass1 = map.isEmpty() ? -10000 : map.firstKey ();
		double dist1 = Math.abs(monoMass - mass1);
		map = ionMap.headMap (monoMass);
		double mass2 = map.isEmpty() ? -10000 : map.lastKey ();
		double dist2 = Math.abs(monoMass - mass2);
		if (dist2 < dist1 && dist2 <= maxDist)
			annotData.set (env, monoMass - mass2, ionMap.get(mass2), isPrefix);
		else if (dist1 <= maxDist)
			annotData.set (env, monoMass - mass1, ionMap.get(mass1), isPrefix);
		else
			annotData.set (env, 10000, -10000, isPrefix);
	}
	
	/**
	 * Compares the prefix and suffix offsets with every allowed ion shift and keeps the closest
	 * signed difference; a suffix wins only when it is strictly closer. A missing match counts as
	 * -1000, so it cannot pass. Example: a prefix offset of 18.005 against shift 18 gives 0.005
	 * Da, which is 0.0025 m/z at charge 2 and 5 ppm at avgMZ 500, a hit under the default limits.
	 */
	boolean isConsideredHit (double distAsHit,
							AnnotationData annotPairPre,
							AnnotationData annotPairSuf,
							double diffParent,
							Envelope aPeak)
	{
		double diffPre = (annotPairPre == null) ? -1000 : annotPairPre.offset_;
		double diffSuf = (annotPairSuf == null) ? -1000 : annotPairSuf.offset_;
		double minDiff = 100000;
		boolean preOrSuff = true;
		Vector<Double> ionOffsets = otherIonsPre_;
		for (int i = 0; i < ionOffsets.size(); i++)
		{
			double diff = diffPre - ionOffsets.get(i);
			if (Math.abs(minDiff) > Math.abs(diff))
			{
				minDiff = diff;
			}
		}
		ionOffsets = otherIonsSuf_;
		for (int i = 0; i < ionOffsets.size(); i++)
		{
			double diff = diffSuf - ionOffsets.get(i);
			if (Math.abs(minDiff) > Math.abs(diff))
			{
				minDiff = diff;
				preOrSuff = false;
			}
		}	
		
		boolean retVal = false;
		double minDiffMZ = minDiff / aPeak.charge;
		double ppm = 1000000 * Math.abs(minDiffMZ) / aPeak.avgMZ;
		if (Math.abs(minDiff) <= distAsHit && 
				Math.abs(minDiffMZ) <= distMzAsHit_ && 
				ppm <= minPPMasHit_)
		{
			// Only the first statCount_ peaks that are not parent-related feed the calibration
			// points.
			if (aPeak.index - parentCounter_ <= statCount_)
			{
				sortedHits_.put(aPeak.monoMZ, minDiffMZ);
			}
			System.out.print(preOrSuff ? " PRE " : " SUFF ");
			System.out.print(" " + minDiff / aPeak.charge + " " +
				aPeak.charge + " " + aPeak.avgMZ + " " + ppm);
			
			// A stricter 5 ppm bound decides which hits are annotated and which enter the ppm
			// average.
			if (ppm <= 5 && (aPeak.index - parentCounter_ <= statCount_))
			{
				if (annotation_ != null)
					annotation_.addAnnot (preOrSuff ? annotPairPre : annotPairSuf);
				
				totPPM_ += ppm;
				countPPM_++;
			}
			retVal = true;
		}
		else if (diffParent > -40 && diffParent < 100)
		{
			// A non-hit between -40 and 100 Da from the parent mass counts as parent-related,
			// which shifts later peaks back into the statCount_ window.
			parentCounter_++;
			System.out.print(" PPP " + diffParent + " " +
					diffParent / aPeak.charge + " " +
				aPeak.charge + " " + aPeak.avgMZ + " " + ppm);
		}
		else
		{
			System.out.print(" ??? " + minDiff + " " +
					minDiff / aPeak.charge + " " +
					aPeak.charge + " " + aPeak.avgMZ + " " + ppm);
		}
		System.out.print("\n");
		return retVal;
	}
	
	/**
	 * Resets the ppm totals and the parent count. For each envelope it finds the nearest prefix
	 * and suffix fragment within 100 Da, prints them (1000 when there is none) and classifies the
	 * peak. It must run before recal2, which needs the hits it records.
	 */
	void evalPeakList(TreeMap<Double, Integer> prefixMap, TreeMap<Double, Integer> suffixMap, 
			double pMass, Vector<Envelope>	peakList)
	{
		totPPM_ = 0;
		countPPM_ = 0;
		parentCounter_ = 0;
		System.out.print(" " + distMzAsHit_ + " minPPMasHit " + minPPMasHit_ +
				" distAsHit " + distAsHit_ + "\n");
		// The Annotation is created only on the first, uncorrected pass; the later pass reuses it
		// with the recalibrated envelopes.
		if (a_ == 1000)
			annotation_ = new Annotation (deconvData_, a_, b_);
		annotation_.setRecalEnvelopes (peakList);
		for (int i = 0; i < peakList.size(); i++)
		{
			Envelope env = peakList.get(i);
			double monoMass = env.massMono;
			AnnotationData annotPairPre =
				getClosest(prefixMap, env, 100, true, false);
			AnnotationData annotPairSuf =
				getClosest(suffixMap, env, 100, false, false);
			String lineName = a_ == 1000 ? "XPEAKLIST " : "RECAL ";
			System.out.print (lineName + peakList.get(i).index);
			if (annotPairPre == null)
			{
				System.out.print(" " + 1000 + " " + 1000);
			}
			else
				System.out.print(" " + annotPairPre.offset_ + 
						" " + annotPairPre.ion_);
			
			if (annotPairSuf == null)
			{
				System.out.print(" " + 1000 + " " + 1000);
			}
			else
				System.out.print(" " + annotPairSuf.offset_ + 
						" " + annotPairSuf.ion_);
			
			isConsideredHit (distAsHit_, 
					annotPairPre, annotPairSuf, 
					monoMass - pMass,
					peakList.get(i));
		System.out.print("\n");	
		}
	}
	
	/**
	 * Returns new envelopes whose mono m/z has the fitted error subtracted and whose mono mass is
	 * recomputed from that m/z. Example: a_ = -0.002 and b_ = 0.00001 at m/z 600 give an error of
	 * 0.004 and a corrected m/z of 599.996.
	 */
	Vector<Envelope> updatePeakList(Vector<Envelope> peakListIn)
	{
		Vector<Envelope> peakListOut = new Vector<Envelope>(); 
		for (int i = 0; i < peakListIn.size(); i++)
		{
			Envelope env = new Envelope(peakListIn.get(i));
			double mz = DeconvGeneral.massToMz(env.massMono, env.charge);
			env.monoMZ = mz - (a_ + (mz) * b_);
			env.massMono = DeconvGeneral.mzToMass(env.monoMZ, env.charge);
			peakListOut.add(env);
		}
		return peakListOut;
	}
	
	/**
	 * Scoring variant used while searching for coefficients. It runs the same closest-shift
	 * search, also compares the raw offsets, measures ppm against monoMZ and applies no m/z limit.
	 * A hit scores 1 + sqrt(1 - ppm / ppmMargin), from 2 at 0 ppm down to 1 at the margin; with
	 * margin 10, 2.5 ppm scores about 1.87. Misses score 0.
	 */
	double isConsideredHitMargine (double distAsHit,
			double diffPre, double diffSuf, double diffParent,
			Envelope aPeak, double ppmMargin)
	{
		double minDiff = diffPre;
		boolean preOrSuff = true;
		Vector<Double> ionOffsets = otherIonsPre_;
		for (int i = 0; i < ionOffsets.size(); i++)
		{
			double diff = diffPre - ionOffsets.get(i);
			if (Math.abs(minDiff) > Math.abs(diff))
			{
				minDiff = diff;
			}
		}
		if (Math.abs(minDiff) > Math.abs(diffSuf))
		{	
			minDiff = diffSuf;
			preOrSuff = false;
		}	
		
		ionOffsets = otherIonsSuf_;
		for (int i = 0; i < ionOffsets.size(); i++)
		{
			double diff = diffSuf - (ionOffsets.get(i));
			if (Math.abs(minDiff) > Math.abs(diff))
			{
				minDiff = diff;
				preOrSuff = false;
			}
		}	
		
		boolean retVal = false;
		double minDiffMZ = minDiff / aPeak.charge;
		double ppm = 1000000 * Math.abs(minDiffMZ) / aPeak.monoMZ;
		if (Math.abs(minDiff) <= distAsHit &&
				ppm <= ppmMargin)
		{
			return (1 + Math.sqrt(1 - ppm / ppmMargin));
		}
		else if (diffParent > -40 && diffParent < 100)
		{
			// Parent-related misses extend the window on which countInMargine stops.
			parentCounter_++;
			return 0;
		}
		return 0;
	}
	
	/**
	 * Sums the margin scores of peaks matched after correction with the current a_ and b_, and
	 * stops once statCount_ non-parent peaks have been scored. The parent difference uses the
	 * uncorrected mass.
	 */
	double countInMargine(TreeMap<Double, Integer> prefixMap,
										TreeMap<Double, Integer> suffixMap, 
										double pMass, 
										Vector<Envelope>	peakList, 
										double ppmMargin)
	{
		double res = 0;
		parentCounter_ = 0;
		AnnotationData annotPairPre = new AnnotationData(),
		annotPairSuf = new AnnotationData();
			
		for (int i = 0; i < peakList.size(); i++)
		{
			Envelope env = peakList.get(i);
			double monoMass = env.massMono;
			annotPairPre =
				getClosest(prefixMap, env, 100, true, true);
			annotPairSuf =
				getClosest(suffixMap, env, 100, false, true);
			res += isConsideredHitMargine (distAsHit_, 
				(annotPairPre == null) ? -1000 : annotPairPre.offset_, 
				(annotPairSuf == null) ? -1000 : annotPairSuf.offset_, 
				monoMass - pMass, env, ppmMargin);
			if ((i - parentCounter_) >= statCount_)
				break;
		}
		return res;
	}

	/**
	 * Tries every pair of calibration hits at least 200 m/z apart as a line through their (m/z,
	 * error) points, scores each line with countInMargine at 10 ppm and keeps the best. It needs
	 * two hits, and it returns null if no pair scores above 0, because a_ then returns to 1000.
	 */
	Vector<Envelope> recal2(Vector<Envelope> peakListOrig)
	{
		if (sortedHits_.size() < 2)
			return null;
		System.out.print(" sortedHits_.size() " + sortedHits_.size() + "\n");
		double avgE = 0, avgM = 0;
		double bestScore = 0;
		double bestA = 1000, bestB = 0;
		int pairCount = 0;
		Set<Map.Entry<Double, Double>> entSet = sortedHits_.entrySet();
		for (Map.Entry<Double, Double> it1 : sortedHits_.entrySet())
		{
			for (Map.Entry<Double, Double> it2 : entSet)
			{ 
				double m1 = it1.getKey();
				double m2 = it2.getKey();
				
				
				// Skipping pairs closer than 200 also drops each pair in reverse order and each
				// hit paired with itself.
				if ((m2 - m1) < 200)
					continue;
				
				avgM = (m1 + m2) / 2;
				avgE = (it1.getValue() + it2.getValue()) / 2;
				// Example: hits (400, 0.002) and (800, 0.006) give b_ = 0.00001 and a_ = 0.004 -
				// 600 * 0.00001 = -0.002.
				b_ = (it2.getValue() - it1.getValue())/
						(m2 - m1);
				a_ = avgE - avgM * (b_);
				pairCount++;
				// a_ and b_ are set before scoring because getClosest reads them for the
				// conversion.
				double res = countInMargine(prefixMap, suffixMap, parentMass,
					peakListOrig, 10);
				if (res > bestScore)
				{
					bestB = b_;
					bestA = a_;
					bestScore = res;
				}
			}	
		}
		// Restores the best line; bestA stays 1000 when nothing scored.
		a_ = bestA;
		b_ = bestB;
		System.out.print(" a = " + a_ +
				" b = " + b_ +
				" bestScore " + bestScore
				+ "\n");
		System.out.println("cc = " + pairCount);
		
		if (a_ != 1000)
			return updatePeakList(peakListOrig);
		return null;
	}
	
	/**
	 * The arguments are the sequence, the ppm hit limit, the deconvolution solution and the
	 * fragmentation type; the constructor runs the whole analysis.
	 */
	public 	static void main(String [] args) 
	{
		AminoSeq seq = new AminoSeq(args[0]);
		double minPPMasHit = Double.valueOf(args[1]);
		double distAsHit = 0.3;
		double distMzAsHit = 0.02;
		
		DeconvSolution solution = new DeconvSolution (args[2]);
		ProtSpecie specie = new ProtSpecie (seq, new Vector<Integer>(), new Vector<Double>());
		int fType = Integer.valueOf(args[3]);
		new AnnotationGen(specie, new DeconvData(seq, solution, fType), minPPMasHit, distAsHit, distMzAsHit);
	}
	
	public AnnotationGen(
		ProtSpecie specie,
		DeconvData deconvData,
		double minPPMasHit, double distAsHit, double distMzAsHit)
	{
		deconvData_ = deconvData;
		start (specie, deconvData.solution_, minPPMasHit, distAsHit, distMzAsHit);
	}
	
	public AnnotationGen(
		ProtSpecie specie,
		DeconvSolution solution,
		double minPPMasHit, double distAsHit, double distMzAsHit)
	{
		start (specie, solution, minPPMasHit, distAsHit, distMzAsHit);
	}
	
	public void start(
			ProtSpecie specie,
			DeconvSolution solution,
			double minPPMasHit, double distAsHit, double distMzAsHit)
	{
		System.out.println("starting annotation for specie " + specie.toString());
		minPPMasHit_ = minPPMasHit;
		distAsHit_ = distAsHit;
		distMzAsHit_ = distMzAsHit;
		// Allowed mass shifts between an observed offset and a fragment; the same list serves
		// prefix and suffix.
		double otherIonsPre[] = {0, -1, 1, -2, 2, 15, 16, 17, 18, 19, -19, -18, -17, 
		                                              -33, -32, -31, -35, -36, -37};
		double otherIonsSuf[] = {0, -1, 1, -2, 2, 15, 16, 17, 18, 19, -19, -18, -17, 
		                                              -33, -32, -31, -35, -36, -37};
		otherIonsPre_ = new Vector<Double> ();
		for (int i = 0; i < otherIonsPre.length; i++)
			otherIonsPre_.add(otherIonsPre[i]);
		otherIonsSuf_ = new Vector<Double> ();
		for (int i = 0; i < otherIonsSuf.length; i++)
			otherIonsSuf_.add(otherIonsSuf[i]);
		Vector<Envelope> peakList = solution.getEnvelopes();
		// Cut positions 1 to size_ - 1 map prefix and suffix masses, shifted by the fragmentation
		// type's ion offset, to that position; an equal mass from a later position replaces the
		// earlier one.
		for (int i = 1; i < specie.aminoSeq_.size_; i++)
		{
			double preMono = specie.preMassAt(i);
			double sufMono = specie.sufMassAt(i);
			// deconvData_, set by the constructor that takes a DeconvData, gives the fragmentation type.
			prefixMap.put(preMono + IonSeg.getIonOffset(deconvData_.fragType_, true), i);
			suffixMap.put(sufMono + IonSeg.getIonOffset(deconvData_.fragType_, false), i);
		}
		parentMass = specie.parentMonoMass();
		evalPeakList(prefixMap, suffixMap, specie.parentMonoMass(), peakList);
		// recal2 may return null; the second pass runs only when a_ has moved off the sentinel.
		recalPeakList_ = recal2(peakList);
		if (a_ != 1000)
			evalPeakList(prefixMap, suffixMap, specie.parentMonoMass(), recalPeakList_);
		else
			System.out.print("No recal \n");
	}
}
