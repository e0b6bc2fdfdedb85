/*
 * Shows the candidate species of a DeconvData in a table and lets the user pick one or add more.
 * Each row's Select checkbox drives tableChanged, which writes the chosen row's specie and
 * annotation back into DeconvData and unchecks the other rows. The input area below parses typed
 * position and mass pairs in actionPerformed, appends a new ProtSpecie and replaces the table
 * model. The model is replaced because it copies the species into its own array only when it is
 * built.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class SpeciePanel extends JPanel implements TableModelListener, ActionListener{

    DeconvData deconvData_;

    /**
     * Input area for a new specie. The outer panel reads this text area directly and registers
     * itself as the listener on its button.
     */
    class AddSpeciePanel extends JPanel  {
	
	private JLabel jLabel1;
	private JScrollPane jScrollPane1;
	private JTextArea textArea;
	private JButton addButton;

    
	    
	public AddSpeciePanel() {
	    super(new BorderLayout());
	    initComponents();
	}
    
	private void initComponents(){
	    
	    jLabel1 = new JLabel("Add another specie, type: <position 1> <mod. mass 1> <position 2> <mod. mass 2> ...");
	    textArea = new JTextArea();
	    jScrollPane1 = new JScrollPane(textArea);	    
	    add(jLabel1,BorderLayout.NORTH);
	    add(jScrollPane1,BorderLayout.CENTER);
	    addButton = new JButton("Add!");
	    // actionPerformed matches this command string before it parses anything.
	    addButton.setActionCommand("Add specie");
	    add(addButton,BorderLayout.EAST);

	}
    }

    JTable table;
    SpecieTableModel model_;
    AddSpeciePanel addPanel_;

    /**
     * Parses alternating position and mass tokens, rejects bad numbers, positions outside the
     * sequence or an odd count, then rebuilds the table model so the new specie gets a row.
     */
    public void actionPerformed(ActionEvent e) {

	if ("Add specie".equals(e.getActionCommand())) {	        
	    String s = addPanel_.textArea.getText();
	    // The field is cleared before parsing, so on an error it shows only the error message and
	    // the typed text is gone.
	    addPanel_.textArea.setText("");
	    StringTokenizer st = new StringTokenizer(s);
	    Vector<Integer> modificationsPos = new Vector<Integer>();
	    Vector<Double> modificationsMass = new Vector<Double>();
	    int tokenNo = 0;
	    try {
		while (st.hasMoreTokens()) {
		    // Tokens alternate: position, then modification mass
		    if (tokenNo%2 == 0) {
			int pos = Integer.parseInt(st.nextToken());
			// Positions are 1-based residues of the sequence, as ProtSpecie indexes them
			if (pos < 1 || pos > deconvData_.seq_.size_)
			    throw new NumberFormatException();
			modificationsPos.add(pos);
		    }
		    else {
			double mass = Double.parseDouble(st.nextToken());
			modificationsMass.add(mass);			    
		    }
		    tokenNo++;
		}
	    }
	    catch (Exception ex) {
		addPanel_.textArea.setText("FORMAT ERROR!!");
		return;
	    }
	    // An odd token count leaves a position without a mass, and ProtSpecie pairs the two lists
	    // by index.
	    if (tokenNo%2 != 0) {
		addPanel_.textArea.setText("FORMAT ERROR!!");
		return;
	    }
	    deconvData_.addSpecie(new ProtSpecie(deconvData_.seq_, modificationsPos, modificationsMass));
	    // The model copies the species when it is built, so a new model is needed for the added
	    // row to appear. The listener is added again because the new model starts with none.
	    model_ = new SpecieTableModel(deconvData_);
	    table.setModel(model_);
	    table.getModel().addTableModelListener(this);
	}
	
    }

    public SpeciePanel(DeconvData deconvData) {
	super(new BorderLayout());
	deconvData_ = deconvData;
	model_ = new SpecieTableModel(deconvData_);
	table = new JTable(model_);
	
	table.getModel().addTableModelListener(this);

	JTableHeader header = table.getTableHeader();
	header.setBackground(Color.yellow);

	JScrollPane pane = new JScrollPane();
	pane.setViewportView(table);


	//Add the scroll pane to this panel.
	add(pane, BorderLayout.CENTER);
	addPanel_ = new AddSpeciePanel();
	addPanel_.addButton.addActionListener(this);
	add(addPanel_, BorderLayout.SOUTH);

    }
    public void tableChanged(TableModelEvent e) {
	int row = e.getFirstRow();
        int column = e.getColumn();
        TableModel model = (TableModel)e.getSource();
	String columnName = model.getColumnName(column);
	// We check that annotation is selected. if selected, de-select all the rest.
	System.err.println(columnName + " " + column + " has changes ");
	// Unchecking is undone by writing true straight into the array without firing an event, so a
	// selected row cannot be cleared by clicking it.
	if (model_.getValueAt(row, column).equals(Boolean.FALSE)){ 
	    model_.data_[row][column] = true;
	}
	else {
	    // The same row index picks from both annotations_ and species_, so both lists must line up
	    // with the table rows.
	    deconvData_.annotation_ = deconvData_.annotations_.get(row);
	    deconvData_.selectedSpecie_ = deconvData_.species_.get(row);
	    // Other boxes are cleared directly in the array with no events fired, so tableChanged is
	    // not entered again.
	    for (int i=0; i<model.getRowCount(); i++) {
		if (i != row) model_.data_[i][column] = false;
	    }
	}
	// The table was not told about the direct array writes, and repainting shows them.
	repaint();
    }

    class SpecieTableModel extends AbstractTableModel {

	DeconvData deconvData_;

	public SpecieTableModel(DeconvData deconvData) {
	    deconvData_ = deconvData;
	    data_ = initData();
	}

        /**
         * Field initializers run before the constructor body, so columnNames is already set when
         * initData calls getColumnCount.
         */
        private String[] columnNames = {"Rank",
                                        "Modification ",
					"Env #",
					"Cleavage #",
					"Score",
					"Select"};
        private Object[][] data_;

	private  Object[][] initData() {
	    Vector<ProtSpecie> species = deconvData_.species_;
	    
	    // Columns 2 to 4 get fixed values. Select is true only for the specie that is the same
	    // object as selectedSpecie_.
	    Object[][] data = new Object[species.size()][getColumnCount()];
	    for (int i=0; i<species.size(); i++) {
		ProtSpecie specie = species.get(i);
		data[i][0] = i+1;
		data[i][1] = specie.modificationString();
		data[i][2] = 1;
		data[i][3] = 1.0;
		data[i][4] = 1.0;
		data[i][5] = specie == deconvData_.selectedSpecie_;
	    }
	    return data;	    
	}
	    
	public int getColumnCount() {
            return columnNames.length;
        }
	
        public int getRowCount() {
            return data_.length;
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            return data_[row][col];
        }

        /**
         * The class is taken from row 0, which lets Select render as a checkbox. This requires at
         * least one row.
         */
        public Class getColumnClass(int c) {
	    return getValueAt(0, c).getClass();
        }
	

        public boolean isCellEditable(int row, int col) {
	    // Note that the data/cell address is constant,
	    // no matter where the cell appears onscreen.
	    if (col == 5) {
                return true;
            }
	    return false;
        }

        public void setValueAt(Object value, int row, int col) {
            data_[row][col] = value;
            // Firing this update is what calls SpeciePanel.tableChanged when a checkbox is
            // toggled.
            fireTableCellUpdated(row, col);
        }

	/**
	 * Prints every cell to standard output, one line per row.
	 */
	private void printDebugData() {
            int numRows = getRowCount();
            int numCols = getColumnCount();
	    
            for (int i=0; i < numRows; i++) {
                System.out.print("    row " + i + ":");
                for (int j=0; j < numCols; j++) {
                    System.out.print("  " + data_[i][j]);
                }
                System.out.println();
            }
            System.out.println("--------------------------");
        }



    }




}
