/*
 * Supplies the stream that a finished query's result is written into.
 */
package DataQuery;

import java.io.IOException;
import java.io.OutputStream;

public interface IDataQueryClientDataSinkGenerator
{
	public OutputStream createDataSink() throws IOException;
}
