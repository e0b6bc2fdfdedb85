/**
 * Holds one match: the envelope, an offset, the ion number used as the prefix or suffix key in
 * Annotation, and the side; set refills an existing instance.
 */
public class AnnotationData {
    public Envelope env_;
    public double offset_;
    public int ion_;
    boolean isPrefix_;

    public AnnotationData() {
    }

    public AnnotationData(Envelope env, double offset, int ion, boolean isPrefix) {
        env_ = env;
        offset_ = offset;
        ion_ = ion;
        isPrefix_ = isPrefix;
    }

    public void set(Envelope env, double offset, int ion, boolean isPrefix) {
        env_ = env;
        offset_ = offset;
        ion_ = ion;
        isPrefix_ = isPrefix;
    }

}
