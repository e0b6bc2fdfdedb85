/*
 * Opens the address as a URL and, only when it is not a well-formed URL, as a local file path.
 * Each non-blank line is parsed into an Envelope, kept in file order. A read failure is rethrown
 * unchecked with the address in its message.
 */
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The envelopes of a deconvolution solution, read from a file path or a URL. One envelope per
 * line: index charge monoMZ avgMZ intensity.
 */
public class DeconvSolution
{
	Vector<Envelope> envelopes_ = new Vector<Envelope>();

	public DeconvSolution(String address)
	{
		try
		{
			InputStream in;
			// A well-formed URL that then fails to open throws IOException and goes to the outer
			// catch; it does not fall back to a file.
			try
			{
				in = new URL(address).openStream();
			}
			catch (MalformedURLException e)
			{
				in = new FileInputStream(address);
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = reader.readLine()) != null)
			{
				StringTokenizer st = new StringTokenizer(line);
				// Blank or whitespace-only lines are skipped; a short line or non-numeric token
				// throws an unchecked exception from the tokenizer or parser.
				if (!st.hasMoreTokens())
					continue;
				envelopes_.add(new Envelope(Integer.parseInt(st.nextToken()),
						Integer.parseInt(st.nextToken()),
						Double.parseDouble(st.nextToken()),
						Double.parseDouble(st.nextToken()),
						Double.parseDouble(st.nextToken())));
			}
			reader.close();
		}
		catch (IOException e)
		{
			throw new RuntimeException("cannot read solution " + address, e);
		}
	}

	public Vector<Envelope> getEnvelopes()
	{
		// Callers get the stored vector itself, so they share it with this object.
		return envelopes_;
	}
}
