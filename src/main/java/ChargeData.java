/**
 * Pairs a charge with a 2-by-size array of x/y data.
 */
public class ChargeData 
{
	public int charge_;
	public  double xyData_[][];
	
	ChargeData(int charge, int size)
	{
		charge_ = charge;
		xyData_ = new double[2][size];
	}
}
