/*
 * Holds a version string, which getVersionInfo returns as a lambda.
 */
package DataQuery;

public interface IProductInfo
{
	public String getVersion();
}
