import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.DefaultXYDataset;

/**
 * Reads the job that the server publishes at an address (sequence.txt: the sequence, then the
 * fragmentation type; solution.txt: the envelopes), annotates the unmodified specie and builds
 * the spectrum chart, the species table and the annotated sequence.
 */
public class DeconvGenerator
{
	DeconvData deconvData_;
	JTabbedPane panel_;

	public DeconvGenerator(String urlAddress)
	{
		String sequence;
		int fragType;
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(
					new URL(urlAddress + "/sequence.txt").openStream()));
			// readLine returns null past the end of the stream, so a missing line ends in
			// NullPointerException, not the RuntimeException below.
			sequence = in.readLine().trim();
			// A non-numeric line throws NumberFormatException; IonSeg treats 0 as CID and any
			// other value as ETD.
			fragType = Integer.parseInt(in.readLine().trim());
			in.close();
		}
		catch (IOException e)
		{
			throw new RuntimeException("cannot read sequence at " + urlAddress, e);
		}
		// The solution is read only after the sequence file has been read and parsed.
		DeconvSolution solution = new DeconvSolution(urlAddress + "/solution.txt");
		deconvData_ = new DeconvData(new AminoSeq(sequence), solution, fragType);
		// The unmodified specie goes in first, so it is the selected one the panels open with.
		deconvData_.addSpecie(new ProtSpecie(deconvData_.seq_, new Vector<Integer>(), new Vector<Double>()));

		panel_ = new JTabbedPane();
		// Tabs are looked up by index (Species at 1), so keep this order.
		panel_.addTab("Spectrum", new ChartPanel(createChart(solution.getEnvelopes())));
		panel_.addTab("Species", new SpeciePanel(deconvData_));
		panel_.addTab("Annotation", new AnnotPanel(deconvData_));
	}

	/**
	 * Plots each envelope's intensity at its monoisotopic m/z, one series per charge state.
	 */
	JFreeChart createChart(Vector<Envelope> envelopes)
	{
		// TreeMap gives one series per charge, in ascending charge order.
		TreeMap<Integer, Vector<Envelope>> byCharge = new TreeMap<Integer, Vector<Envelope>>();
		for (Envelope env : envelopes)
		{
			if (byCharge.get(env.charge) == null)
				byCharge.put(env.charge, new Vector<Envelope>());
			byCharge.get(env.charge).add(env);
		}
		DefaultXYDataset dataset = new DefaultXYDataset();
		for (Vector<Envelope> list : byCharge.values())
		{
			// A list exists only once an envelope has been put in it, so get(0) always has an
			// element.
			ChargeData data = new ChargeData(list.get(0).charge, list.size());
			for (int i = 0; i < list.size(); i++)
			{
				data.xyData_[0][i] = list.get(i).monoMZ;
				data.xyData_[1][i] = list.get(i).intensity;
			}
			dataset.addSeries("charge " + data.charge_, data.xyData_);
		}
		return ChartFactory.createScatterPlot("Deconvolution solution", "m/z", "intensity",
				dataset, PlotOrientation.VERTICAL, true, true, false);
	}

	public JComponent getPanel()
	{
		return panel_;
	}
}
