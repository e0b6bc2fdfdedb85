/*
 * Holds a protein sequence with point mass modifications and precomputes running sums of those
 * masses, so prefix, suffix and parent masses come back in constant time. The constructor fills a
 * 1-based per-residue mass array and then accumulates it. The accessors add these sums to the
 * sequence's own prefix, suffix and parent masses.
 */
import java.util.Vector;

public class ProtSpecie {
    AminoSeq aminoSeq_;
    Vector<Modification> modifications_;

    double[] modificationAt_;
    double[] accumulatedModificationAt_;
    double totalModification_;

    public ProtSpecie(AminoSeq seq, Vector<Integer> positions, Vector<Double> modificationMasses) {
        aminoSeq_ = seq;

        modificationAt_ = new double[aminoSeq_.size_+1];
        accumulatedModificationAt_ = new double[aminoSeq_.size_+1];

        modifications_ = new Vector<Modification>();
        // Positions and masses are paired by index. A repeated position keeps only its last mass
        // in the array but adds one list entry per occurrence.
        for (int i=0;  i<positions.size(); i++) {
            int pos = positions.get(i);
            double mass = modificationMasses.get(i);
            modifications_.add(new Modification(pos, mass));
            modificationAt_[pos] = mass;
        }

        totalModification_ = 0;
        // Index 0 is skipped, so sums cover residues 1 to size.
        for (int i=1;  i<=aminoSeq_.size_; i++) {
            totalModification_ += modificationAt_[i];
            accumulatedModificationAt_[i] = totalModification_;
        }
    }

    public double modificationAt (int i) {
        return modificationAt_[i];
    }
    public double accumulatedModificationAt (int i) {
        return accumulatedModificationAt_[i];
    }
    public double totalModification () {
        return totalModification_;
    }
    public double preMassAt (int i) {
      return accumulatedModificationAt_[i] + aminoSeq_.preMassAt(i);
    }
    /**
     * The suffix of i residues gets the modifications on the last i positions. For example, with
     * size 5, 10.0 at 2 and 3.0 at 5, the accumulated values over 1..5 are 0,10,10,10,13, so i=1
     * gives 13-10=3.
     */
    public double sufMassAt (int i) {
        return  totalModification_ - accumulatedModificationAt_[aminoSeq_.size_-i] 
            +aminoSeq_.sufMassAt(i);
    }
    public double parentMonoMass () {
        return totalModification_ + aminoSeq_.parentMass_;
    }
    /**
     * Two entries yield, for example, "2: 2 10.0, 5 3.0".
     */
    public String modificationString() {
        if (modifications_.size() == 0)
            return "NONE";
        String ret = "";
        ret += modifications_.size()+":";
        for (int i=0; i< modifications_.size(); i++) {
            ret += " "+(modifications_.get(i)).position_+" "+(modifications_.get(i)).mass_;
            if (i<modifications_.size()-1)
                ret += ",";
        }
        return ret;
    }
}
