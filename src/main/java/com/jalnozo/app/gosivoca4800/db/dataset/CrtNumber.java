/*
 * Holds an int IDX and a crt_number string with plain getters and setters; neither value is
 * checked.
 */
package com.jalnozo.app.gosivoca4800.db.dataset;

public class CrtNumber {
	
	protected int IDX;
	protected String crt_number;
	
	
	public void setCrt_number(String crt_number)
	{
		this.crt_number = crt_number;
	}
	public String getCrt_number()
	{
		return crt_number;
	}	
	
	public int getIDX()
	{
		return IDX;
	}
	public void setIDX(int iDX)
	{
		this.IDX = iDX;
	}
	

}
