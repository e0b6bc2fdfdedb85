/**
 * Ion types of the fragmentation methods: 0 = CID (b and y ions), 1 = ETD (c and z-dot ions).
 */
public class IonSeg
{
	/**
	 * What is added to a prefix or suffix residue sum to give the neutral fragment mass.
	 */
	static double getIonOffset(int fragType, boolean isPrefix)
	{
		// b ions add nothing; y ions add one water.
		if (fragType == 0)
			return isPrefix ? 0 : 18.010565;
		// Every fragType other than 0 gets the ETD offsets.
		return isPrefix ? 17.026549 : 1.991841;
	}
}
