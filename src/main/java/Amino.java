/*
 * Maps one-letter residue symbols to masses in a static table that is filled once when the class
 * loads, and looks up single masses by symbol; AminoSeq sums these lookups into running masses,
 * and the main method prints two sample lookups.
 */
import java.util.HashMap;

public class Amino {
    static public HashMap<Character, Double> masses_ = new HashMap<Character, Double>();

    static {
        masses_.put('A', 71.03711);
        masses_.put('R', 156.10111);
        masses_.put('N', 114.04293);
        masses_.put('D', 115.02694);
        masses_.put('C', 103.00919);
        masses_.put('E', 129.04259);
        masses_.put('Q', 128.05858);
        masses_.put('G', 57.02146);
        masses_.put('H', 137.05891);
        masses_.put('I', 113.08406);
        masses_.put('L', 113.08406);
        masses_.put('K', 128.09496);
        masses_.put('M', 131.04049);
        masses_.put('F', 147.06841);
        masses_.put('P', 97.05276);
        masses_.put('S', 87.03203);
        masses_.put('T', 101.04768);
        masses_.put('W', 186.07931);
        masses_.put('Y', 163.06333);
        masses_.put('V', 99.06841);
    }

    /**
     * Unboxes the map value, so a symbol missing from the table, including lower case, throws a
     * NullPointerException instead of returning zero.
     */
    static double massOf(char symbol) {
        return masses_.get(symbol);
    }

    public static void main(String[] args) {
        System.err.print("mass of A ");
        System.err.print(massOf('A'));
        System.err.print("mass of E ");
        System.err.print(massOf('E'));
        System.err.print("\n");
    }
}
