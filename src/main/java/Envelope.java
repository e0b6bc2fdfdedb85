/**
 * One isotopic envelope of a deconvolution solution.
 */
public class Envelope
{
	public int index;
	public int charge;
	public double monoMZ;
	public double avgMZ;
	/**
	 * Derived in the first constructor as (monoMZ - PROTON) * charge, e.g. m/z 500.5 at charge 2
	 * gives about 998.985.
	 */
	public double massMono;
	public double intensity;

	Envelope(int index, int charge, double monoMZ, double avgMZ, double intensity)
	{
		this.index = index;
		this.charge = charge;
		this.monoMZ = monoMZ;
		this.avgMZ = avgMZ;
		this.intensity = intensity;
		massMono = DeconvGeneral.mzToMass(monoMZ, charge);
	}

	/**
	 * massMono is copied, not recomputed, so it follows the source even if its m/z changed.
	 */
	Envelope(Envelope env)
	{
		index = env.index;
		charge = env.charge;
		monoMZ = env.monoMZ;
		avgMZ = env.avgMZ;
		massMono = env.massMono;
		intensity = env.intensity;
	}
}
