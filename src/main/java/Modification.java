/**
 * A mass shift at a 1-based residue position.
 */
public class Modification
{
	int position_;
	/**
	 * Stored as given; no range check against the sequence length.
	 */
	double mass_;

	Modification(int position, double mass)
	{
		position_ = position;
		mass_ = mass;
	}
}
