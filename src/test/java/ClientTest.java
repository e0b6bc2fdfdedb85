/*
 * Runs the whole client on the sample job in stubs/job, rebuilt before each test. The tests check
 * the three tabs, add species by typing into the Species tab's field and pressing its button, and
 * check the selection held in table column 5.
 */
import static org.junit.Assert.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.Before;
import org.junit.Test;

public class ClientTest
{
	DeconvGenerator gen_;
	DeconvData data_;
	SpeciePanel species_;

	/** Reads the sample job from a temp folder through a file: URL, as the client reads the server. */
	@Before
	public void start() throws IOException
	{
		Path job = Files.createTempDirectory("job");
		for (String name : new String[] {"sequence.txt", "solution.txt"})
			Files.copy(Paths.get("stubs/job", name), job.resolve(name));
		// The generator reads the copied folder through a file: URL, taking the same path as for a
		// server address.
		gen_ = new DeconvGenerator(job.toUri().toString());
		data_ = gen_.deconvData_;
		// Species is index 1 because of the order in which DeconvGenerator adds the tabs.
		species_ = (SpeciePanel) ((JTabbedPane) gen_.getPanel()).getComponentAt(1);
	}

	/** The add panel holds its label, the scrolled text field and the Add! button, in that order. */
	JTextArea field()
	{
		// These casts depend on the add panel's component order; reordering it breaks the helpers.
		return (JTextArea) ((JScrollPane) species_.addPanel_.getComponent(1)).getViewport().getView();
	}

	void add(String text)
	{
		field().setText(text);
		((JButton) species_.addPanel_.getComponent(2)).doClick();
	}

	@Test
	public void startShowsChartSpeciesAndAnnotatedSequence()
	{
		JTabbedPane panel = (JTabbedPane) gen_.getPanel();
		assertEquals(3, panel.getTabCount());
		XYDataset chart = ((ChartPanel) panel.getComponentAt(0)).getChart().getXYPlot().getDataset();
		// Series come in ascending charge because the chart groups envelopes by charge in a
		// TreeMap. Series 0 is therefore charge 1, and its first point is the first charge-1
		// envelope in the file.
		assertEquals(7, chart.getSeriesCount());
		assertEquals("charge 1", chart.getSeriesKey(0));
		assertEquals(1062.60679, chart.getXValue(0, 0), 1e-9);
		assertEquals(87319, chart.getYValue(0, 0), 1e-9);
		assertTrue(panel.getComponentAt(2) instanceof AnnotPanel);

		assertEquals(1, data_.species_.size());
		assertEquals("NONE", data_.selectedSpecie_.modificationString());
		assertSame(data_.annotations_.get(0), data_.annotation_);
		assertFalse(data_.annotation_.mapPrefixAnnot_.isEmpty());
		assertFalse(data_.annotation_.mapSuffixAnnot_.isEmpty());
		// The unmodified specie, added first, is selected.
		assertEquals(Boolean.TRUE, species_.model_.getValueAt(0, 5));
	}

	@Test
	public void addSpecieAndRejectBadInput()
	{
		add("3 16 10 80");
		assertEquals(2, data_.species_.size());
		assertEquals(2, species_.table.getRowCount());
		assertEquals("2: 3 16.0, 10 80.0", species_.table.getValueAt(1, 1));
		assertEquals(Boolean.FALSE, species_.table.getValueAt(1, 5));

		// Rejected inputs are a non-numeric position, an unpaired token, and the positions 77, -1
		// and 0. Each leaves the species and rows unchanged.
		for (String bad : new String[] {"x 16", "3", "77 16", "-1 16", "0 16"})
		{
			add(bad);
			assertEquals("FORMAT ERROR!!", field().getText());
			assertEquals(2, data_.species_.size());
			assertEquals(2, species_.table.getRowCount());
		}
	}

	@Test
	public void selectingASpecieMakesItCurrent()
	{
		add("3 16 10 80");
		species_.table.getModel().setValueAt(Boolean.TRUE, 1, 5);
		assertSame(data_.species_.get(1), data_.selectedSpecie_);
		assertSame(data_.annotations_.get(1), data_.annotation_);
		assertEquals(Boolean.FALSE, species_.table.getValueAt(0, 5));

		// Unchecking the selected row is ignored, so one row stays selected.
		species_.table.getModel().setValueAt(Boolean.FALSE, 1, 5);
		assertEquals(Boolean.TRUE, species_.table.getValueAt(1, 5));
		assertSame(data_.species_.get(1), data_.selectedSpecie_);
	}
}
