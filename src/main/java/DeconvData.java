import java.util.Vector;

/**
 * A sequence with its deconvolution solution, the species tried on it and their annotations,
 * kept in the same order; selectedSpecie_ and annotation_ are the pair that is shown.
 */
public class DeconvData
{
	AminoSeq seq_;
	DeconvSolution solution_;
	int fragType_;
	Vector<ProtSpecie> species_ = new Vector<ProtSpecie>();
	Vector<Annotation> annotations_ = new Vector<Annotation>();
	ProtSpecie selectedSpecie_;
	Annotation annotation_;

	DeconvData(AminoSeq seq, DeconvSolution solution, int fragType)
	{
		seq_ = seq;
		solution_ = solution;
		fragType_ = fragType;
	}

	/**
	 * Annotates the solution for the specie; the first specie added becomes the selected one.
	 */
	void addSpecie(ProtSpecie specie)
	{
		// Built before either add, so a failing annotation leaves species_ and annotations_ the
		// same length and index-aligned.
		AnnotationGen gen = new AnnotationGen(specie, this, 10, 0.3, 0.01);
		species_.add(specie);
		annotations_.add(gen.annotation_);
		// Later species are annotated and stored but do not replace the current selection.
		if (selectedSpecie_ == null)
		{
			selectedSpecie_ = specie;
			annotation_ = gen.annotation_;
		}
	}
}
