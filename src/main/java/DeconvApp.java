import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

public class DeconvApp extends ApplicationFrame
{
	DeconvGenerator gen_;

	/**
	 * Builds a frame whose content is the generator's panel for the given address.
	 */
	public DeconvApp(String s, String urlAddress) 
	{
		super(s);
		gen_ = new DeconvGenerator(urlAddress);
		setContentPane(gen_.getPanel());
	}
	
	/**
	 * Takes the server address as the first argument.
	 */
	public static void main(String[] args) 
	{
		DeconvApp combinedxyplotdemo4 = 
			new DeconvApp("Deconv Client Application", args[0]);
		combinedxyplotdemo4.pack();
		RefineryUtilities.centerFrameOnScreen(combinedxyplotdemo4);
		combinedxyplotdemo4.setVisible(true);
	}
}
