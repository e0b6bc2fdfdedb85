/**
 * Conversions between neutral mass and m/z.
 */
public class DeconvGeneral
{
	static final double PROTON = 1.00727646688;

	static double mzToMass(double mz, int charge)
	{
		// Example: m/z 500.5 at charge 2 gives (500.5 - 1.00727646688) * 2 = 998.985.
		return (mz - PROTON) * charge;
	}

	static double massToMz(double mass, int charge)
	{
		return mass / charge + PROTON;
	}
}
