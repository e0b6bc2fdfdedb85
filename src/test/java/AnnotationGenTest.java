/*
 * Tests annotation by writing temporary solution files of known fragment masses with a chosen
 * linear m/z error. Each file is run through the command line with stdout captured, and the test
 * checks the printed text. Other tests check modified specie masses, the ion offsets and the
 * nearest-ion lookup directly.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class AnnotationGenTest
{
	static final String SEQ = "MQIFVKTLTGKTITLEVEPSDTIENVKAKIQDKEGIPPDQQRLIFAGKQLEDGRTLSDYNIQKESTLHLVLRLRGG";

	/** Writes envelopes of the given neutral masses and charges, with m/z error a + b*mz. */
	static String writeSolution(double[] masses, int[] charges, double a, double b) throws IOException
	{
		File file = File.createTempFile("solution", ".txt");
		file.deleteOnExit();
		FileWriter out = new FileWriter(file);
		for (int i = 0; i < masses.length; i++)
		{
			double mz = DeconvGeneral.massToMz(masses[i], charges[i]);
			// Shifts the true m/z by a + b*mz, e.g. m/z 1000 with a = 0.002 and b = 0.000003
			// becomes 1000.005. Average m/z is written 0.3 higher and intensity is fixed at 1000.
			mz += a + b * mz;
			out.write((i + 1) + " " + charges[i] + " " + mz + " " + (mz + 0.3) + " 1000\n");
		}
		out.close();
		return file.getPath();
	}

	static String runMain(String solution)
	{
		PrintStream stdout = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try
		{
			AnnotationGen.main(new String[] {SEQ, "10", solution, "0"});
		}
		finally
		{
			// Restored in finally so that a throwing main does not leave later tests printing into
			// the buffer.
			System.setOut(stdout);
		}
		return buffer.toString();
	}

	@Test
	public void commandLineFindsTheRecalibration() throws IOException
	{
		AminoSeq seq = new AminoSeq(SEQ);
		// Prefix and suffix lengths whose fragment masses use the CID offsets: 0 for a prefix,
		// 18.010565 for a suffix.
		int[] prefixes = {5, 14, 23, 33, 44, 52};
		int[] suffixes = {4, 11, 20, 31, 47};
		double[] masses = new double[prefixes.length + suffixes.length];
		int[] charges = new int[masses.length];
		for (int i = 0; i < prefixes.length; i++)
			masses[i] = seq.preMassAt(prefixes[i]) + IonSeg.getIonOffset(0, true);
		for (int i = 0; i < suffixes.length; i++)
			masses[prefixes.length + i] = seq.sufMassAt(suffixes[i]) + IonSeg.getIonOffset(0, false);
		// Charge grows by one every 1500 Da, e.g. a 3200 Da fragment gets charge 3.
		for (int i = 0; i < masses.length; i++)
			charges[i] = 1 + (int) (masses[i] / 1500);

		String out = runMain(writeSolution(masses, charges, 0.002, 0.000003));

		assertTrue(out.contains("XPEAKLIST 1 "));
		assertTrue(out.contains(" PRE ") && out.contains(" SUFF "));
		Matcher m = Pattern.compile(" a = (\\S+) b = (\\S+) bestScore").matcher(out);
		assertTrue(m.find());
		// The recovered a and b must come within 10% of the error written into the file.
		assertEquals(0.002, Double.parseDouble(m.group(1)), 0.0002);
		assertEquals(0.000003, Double.parseDouble(m.group(2)), 0.0000003);
		assertTrue(out.contains("RECAL 1 "));
	}

	@Test
	public void fewerThanTwoHitsGiveNoRecalibration() throws IOException
	{
		double mass = new AminoSeq(SEQ).preMassAt(20);
		// A single prefix hit is annotated, but fewer than two hits give no recalibration.
		String out = runMain(writeSolution(new double[] {mass}, new int[] {2}, 0, 0));
		assertTrue(out.contains(" PRE "));
		assertTrue(out.contains("No recal"));
		assertFalse(out.contains("RECAL "));
	}

	@Test
	public void specieMassesCarryModifications()
	{
		Vector<Integer> positions = new Vector<Integer>();
		Vector<Double> masses = new Vector<Double>();
		positions.add(2);
		masses.add(16.0);
		positions.add(4);
		masses.add(80.0);
		ProtSpecie specie = new ProtSpecie(new AminoSeq("GASP"), positions, masses);
		// Positions are 1-based: 16 at A reaches prefixes of length 2 and up, and 80 at P reaches
		// every suffix. The suffix ASP carries both shifts, 96.
		double g = Amino.massOf('G'), a = Amino.massOf('A'), s = Amino.massOf('S'), p = Amino.massOf('P');
		assertEquals(g, specie.preMassAt(1), 1e-9);
		assertEquals(g + a + 16, specie.preMassAt(2), 1e-9);
		assertEquals(p + 80, specie.sufMassAt(1), 1e-9);
		assertEquals(a + s + p + 96, specie.sufMassAt(3), 1e-9);
		assertEquals(g + a + s + p + 96, specie.parentMonoMass(), 1e-9);
		// Count of modifications first, then position and mass pairs.
		assertEquals("2: 2 16.0, 4 80.0", specie.modificationString());
	}

	@Test
	public void ionOffsetsOfBothFragmentationTypes()
	{
		assertEquals(0, IonSeg.getIonOffset(0, true), 1e-9);
		assertEquals(18.010565, IonSeg.getIonOffset(0, false), 1e-6);
		assertEquals(17.026549, IonSeg.getIonOffset(1, true), 1e-6);
		assertEquals(1.991841, IonSeg.getIonOffset(1, false), 1e-6);
	}

	@Test
	public void getClosestTakesNearestPrefersUpperOnTieAndMisses() throws IOException
	{
		AminoSeq seq = new AminoSeq("GASP");
		// An empty solution file, only so that DeconvData can be built.
		DeconvData data = new DeconvData(seq, new DeconvSolution(writeSolution(new double[0], new int[0], 0, 0)), 0);
		AnnotationGen gen = new AnnotationGen(new ProtSpecie(seq, new Vector<Integer>(), new Vector<Double>()), data, 10, 0.3, 0.01);
		TreeMap<Double, Integer> ions = new TreeMap<Double, Integer>();
		ions.put(100.0, 1);
		ions.put(200.0, 2);
		Envelope env = new Envelope(1, 1, 0, 0, 0);

		env.massMono = 110;
		// 110 is nearest 100, and the offset is the envelope mass minus the ion mass, 10.
		AnnotationData near = gen.getClosest(ions, env, 100, true, false);
		assertEquals(1, near.ion_);
		assertEquals(10, near.offset_, 1e-9);

		env.massMono = 150;
		// 150 lies 50 from both ions; the upper one, 200, wins, giving offset -50.
		AnnotationData tie = gen.getClosest(ions, env, 100, false, false);
		assertEquals(2, tie.ion_);
		assertEquals(-50, tie.offset_, 1e-9);
		assertFalse(tie.isPrefix_);

		// With 40 in place of 100, both ions, 50 away, are missed.
		assertNull(gen.getClosest(ions, env, 40, true, false));
	}
}
