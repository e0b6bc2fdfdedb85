/*
 * Applet version: reads the urlAddress parameter, builds a DeconvGenerator from it and adds its
 * panel.
 */
import javax.swing.JApplet;

public class DeconvApplet extends JApplet
{
	DeconvGenerator gen_;
	
	public void init() 
	{
		String urlAddress =  getParameter("urlAddress");
		gen_ = new DeconvGenerator(urlAddress); 
		getContentPane().add(gen_.getPanel());
	}
}
