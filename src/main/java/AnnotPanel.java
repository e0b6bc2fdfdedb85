/*
 * Draws an amino-acid sequence as wrapped rows of monospaced letters and adds decorations from the
 * selected species and the annotation. Each residue may get a raised modification mass after it,
 * then a red prefix mark and a blue suffix mark from Annotation at the cleavage after that
 * residue. Rows start with the 1-based position of their first residue on the left and end with
 * the position of their last residue on the right. Without DeconvData it paints the default
 * sequence with no modifications or marks.
 */
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.text.DecimalFormat;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class AnnotPanel extends JPanel {
    DeconvData deconvData_;

    public AnnotPanel() {
    }

    /**
     * Only the no-argument constructor keeps this sample text; the other constructor replaces it
     * with the data's sequence.
     */
    String sequence_ = "AAAAABBBBBBBSSDSSSAAAAABBBBBBBSSDSSSDSDSDSBBBBAAAYYYTTTTDSDSDSBBBBAAAYYYTTTTAAAAABBBBBBBSSDSSSDSDSDSBBBBAAAYYYTTTT";

    public AnnotPanel(DeconvData deconvData) {
        deconvData_ = deconvData;
        sequence_ = deconvData_.seq_.getSequence();
    }

    public void paint(Graphics g) {

        Annotation annotation = deconvData_ == null ? null : deconvData_.annotation_;
        DecimalFormat df = new DecimalFormat("####.##");

        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Font font = new Font("Monospaced", Font.PLAIN, 15);
        Font supFont = new Font("Monospaced", Font.PLAIN, 8);

        FontMetrics metrics = g2.getFontMetrics(font);
        FontMetrics metrics2 = g2.getFontMetrics(supFont);

        Rectangle visibleRect = new Rectangle();
        computeVisibleRect(visibleRect);

        int margin = 50;
        int baseX = visibleRect.x + margin;
        int maxX = visibleRect.x + visibleRect.width - margin;

        // Gives up on painting when less than 200 pixels of width remain between the margins.
        if (maxX - baseX < 200) return;

        int x = baseX;
        int y = 40;
        int h = metrics.getHeight();
        // Raises the modification text by a third of a line; rows are two line heights plus 7
        // pixels apart, leaving room below the letters for suffix marks.
        int diffY = h / 3;
        int skipY = (h * 2 + 7);
        int skipX = metrics.stringWidth("A") / 3;

        ProtSpecie specie = deconvData_ == null ? null : deconvData_.selectedSpecie_;

        for (int i = 0; i < sequence_.length(); i++) {

            // Positions passed to modificationAt are 1-based, and 0 means the residue is
            // unmodified.
            double mod = specie == null ? 0 : specie.modificationAt(i + 1);

            String s = sequence_.substring(i, i + 1);
            int advance = metrics.stringWidth(s);

            int advance2 = 0;
            String s2 = "";
            // The pattern keeps at most two decimals and drops trailing zeros, so -1.234 shows as
            // "-1.23" and 2.5 shows as "+2.5"; negatives already carry their sign.
            if (mod != 0) {
                if (mod < 0) {
                    s2 = df.format(mod);
                } else {
                    s2 += "+" + df.format(mod);
                }
                advance2 = 2 + metrics2.stringWidth(s2);
            }

            // Before wrapping, labels the full row with i, which is the count of residues drawn so
            // far and so the last position on that row.
            if ((x + advance + advance2 > maxX)) {
                g2.setFont(font);
                String s3 = "" + i;
                g2.drawString(s3, maxX + 20, y);
            }

            if ((x + advance + advance2 > maxX)) {
                y += skipY;
                x = baseX;
            }

            // A fresh row is labelled at the far left with the 1-based position of its first
            // residue.
            if (x == baseX) {
                g2.setFont(font);
                String s3 = "" + (i + 1);
                g2.drawString(s3, 5, y);
            }

            g2.setFont(font);

            g2.drawString(s, x, y);
            x += advance;

            g2.setFont(supFont);
            g2.drawString(s2, x + 2, y - diffY);
            x += advance2;

            boolean isAnnot;

            // The prefix mark sits just after the residue's modification text and the suffix mark
            // one pixel further right, both at the cleavage after residue i.
            isAnnot = annotation != null && annotation.paintAnnotInPanel(g2, x, y, h, i, true);
            if (isAnnot) {
                System.err.println("pref " + i + " " + s + " " + x);
            }
            {
                isAnnot = annotation != null && annotation.paintAnnotInPanel(g2, x + 1, y, h, i, false);
                if (isAnnot){
                System.err.println("suff " + i + " " + s + " " + x);}
            }

            x += skipX;
        }

        // Labels the last row, which never wraps, with the sequence length.
        g2.setFont(font);
        String s3 = "" + sequence_.length();
        g2.drawString(s3, maxX + 20, y);

    }

    /**
     * Uses the no-argument constructor, so the window shows only the sample sequence.
     */
    public static void main(String argv[]) {
        JFrame f = new JFrame();
        f.getContentPane().add(new AnnotPanel());
        f.setSize(700, 300);
        f.setVisible(true);
    }
}
