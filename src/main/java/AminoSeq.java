public class AminoSeq {
    String seq_;
    double[] mass_;
    double parentMass_;
    int size_;

    public String getSequence() {
        return seq_;
    }

    public AminoSeq(String seq) {
        seq_ = seq;
        size_ = seq.length();
        mass_ = new double[size_ + 1];
        mass_[0] = 0;
        for (int i = 0; i < size_; i++) {
            mass_[i + 1] = mass_[i] + Amino.massOf(seq_.charAt(i));
        }
        parentMass_ = mass_[size_];
    }

    //  mass of prefix upto the index (not including index)
    double preMassAt(int i) {
        return mass_[i];
    }

    //  mass of the last i residues
    double sufMassAt(int i) {
        return parentMass_ - mass_[size_ - i];
    }

    double parentMass() {
        return parentMass_;
    }

}
