public class AnnotationData {
    public Envelope env_;
    public double offset_;
    public int ion_;
    boolean isPrfix_;

    public AnnotationData() {
        Envelope env_ = null;
    }

    public AnnotationData(Envelope env, double offset, int ion, boolean isPrfix) {
        env_ = env;
        offset_ = offset;
        ion_ = ion;
        isPrfix_ = isPrfix;
    }

    public void set(Envelope env, double offset, int ion, boolean isPrfix) {
        env_ = env;
        offset_ = offset;
        ion_ = ion;
        isPrfix_ = isPrfix;
    }

}
