/*
 * Collects the matched ion annotations for one DeconvData and indexes them by envelope index and
 * by prefix or suffix ion number. Callers add entries through addAnnot, and AnnotPanel then asks
 * paintAnnotInPanel, once for each side of every residue, whether a cleavage has matches and
 * should be drawn as a colored hook with a match count.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.TreeMap;
import java.util.Vector;

public class Annotation {
    DeconvData deconvData_;
    public double a_;
    public double b_;
    Vector<Envelope> recalEnvelopes_;

    void setRecalEnvelopes(Vector<Envelope> recalEnvelopes) {
        recalEnvelopes_ = recalEnvelopes;
    }

    /**
     * Valid only after setRecalEnvelopes has supplied the vector.
     */
    public Envelope getRecalEnv(int i) {
        return recalEnvelopes_.get(i);
    }

    Vector<AnnotationData> annotations_;
    /**
     * Keyed by envelope index, so a later annotation of the same envelope replaces the earlier one
     * here but both remain in annotations_.
     */
    TreeMap<Integer, AnnotationData> mapEnvAnnot_;
    TreeMap<Integer, Vector<AnnotationData>> mapPrefixAnnot_;
    TreeMap<Integer, Vector<AnnotationData>> mapSuffixAnnot_;

    Annotation(DeconvData deconvData, double a, double b) {
        deconvData_ = deconvData;
        annotations_ = new Vector<AnnotationData>();
        mapEnvAnnot_ = new TreeMap<Integer, AnnotationData>();
        mapPrefixAnnot_ = new TreeMap<Integer, Vector<AnnotationData>>();
        mapSuffixAnnot_ = new TreeMap<Integer, Vector<AnnotationData>>();
        a_ = a;
        b_ = b;
    }

    void addAnnot(AnnotationData annot) {
        annotations_.add(annot);
        mapEnvAnnot_.put(annot.env_.index, annot);
        TreeMap<Integer, Vector<AnnotationData>> map = annot.isPrefix_ ? mapPrefixAnnot_ : mapSuffixAnnot_;
        // Creates the list for an ion number when it first appears, so several annotations with
        // the same ion are grouped together.
        if (map.get(annot.ion_) == null) {
            map.put(annot.ion_, new Vector<AnnotationData>());
        }
        map.get(annot.ion_).add(annot);
    }

    /**
     * The cleavage after zero-based residue i is prefix ion i+1 and suffix ion size-(i+1); for a
     * sequence of 10 residues and i=2 those are prefix 3 and suffix 7. Prefix matches draw a red
     * hook rising above the letters, and suffix matches draw a blue tick below them, each labelled
     * with the match count. Color and font are restored afterwards, and the method returns whether
     * anything was drawn.
     */
    boolean paintAnnotInPanel(Graphics2D g2, int xP, int yP, int h, int cleavageIndex, boolean isPrefix) {

        if (isPrefix) {
            Vector<AnnotationData> data = mapPrefixAnnot_.get(cleavageIndex + 1);
            if (data != null) {
                int x = xP;
                int y = yP - 2;
                Color color = g2.getColor();
                g2.setColor(Color.red);
                g2.draw(new Line2D.Double(x, y - h + 7, x - 6, y - h + 5));
                g2.draw(new Line2D.Double(x, y, x, y - h + 7));
                Font font = g2.getFont();
                Font newFont = new Font("Monospaced", Font.PLAIN, 10);
                g2.setFont(newFont);
                g2.drawString("" + data.size(), x - 5, y - h + 4);
                g2.setFont(font);
                g2.setColor(color);
                return true;
            }
        } else {
            Vector<AnnotationData> data = mapSuffixAnnot_.get(deconvData_.seq_.size_ - (cleavageIndex + 1));
            if (data != null) {
                Color color = g2.getColor();
                g2.setColor(Color.blue);
                int x = xP;
                int y = yP + 2;
                g2.draw(new Line2D.Double(x, y, x + 6, y + 2));
                g2.draw(new Line2D.Double(x, y, x, y - 10));
                Font font = g2.getFont();
                Font newFont = new Font("Monospaced", Font.PLAIN, 10);
                g2.setFont(newFont);
                g2.drawString("" + data.size(), x + 1, y + 13);
                g2.setFont(font);
                g2.setColor(color);
                return true;
            }
        }
        return false;
    }
}
