package com.ibm.tivoli.transperf.report.datalayer.dataquery.beans;

import java.util.Date;

/**
 * Stand-in for the midlayer server's bean: a policy's status on a host at a time.
 */
public class TmtpPolicyStatusOnHost
{
	private String policyName;
	private String hostName;
	private Date time;

	public String getPolicyName() { return policyName; }
	public void setPolicyName(String policyName) { this.policyName = policyName; }
	public String getHostName() { return hostName; }
	public void setHostName(String hostName) { this.hostName = hostName; }
	public Date getTime() { return time; }
	public void setTime(Date time) { this.time = time; }
}
