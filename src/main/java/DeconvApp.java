/*
 * Desktop window that builds a DeconvGenerator from the first command-line argument, shows its
 * panel as content, then sizes, centers and displays the frame.
 */
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

public class DeconvApp extends ApplicationFrame
{
	DeconvGenerator gen_;

	public DeconvApp(String s, String urlAddress) 
	{
		super(s);
		gen_ = new DeconvGenerator(urlAddress);
		setContentPane(gen_.getPanel());
	}
	
	public static void main(String[] args) 
	{
		DeconvApp app = 
			new DeconvApp("Deconv Client Application", args[0]);
		app.pack();
		RefineryUtilities.centerFrameOnScreen(app);
		app.setVisible(true);
	}
}
