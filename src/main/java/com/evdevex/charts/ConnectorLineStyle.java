package com.evdevex.charts;

/**
 * Represents class which control the style of the connector line.
 */
public class ConnectorLineStyle extends ChartLineStyle 
{
	/**
	 * Height of the connector line
	 */
	float connectorHeight;
	/**
	 * Rotation angle of the connector line
	 */
	float connectorRotationAngle = 90;
	/**
	 * bool which controls when the connector angle is changed
	 */
	boolean isConnectorAngleChanged = false;
	
	/**
	 * Gets the value of connector height.
	 * 
	 * @return float value of connector height.
	 */
	public float getConnectorHeight() 
	{
	    return connectorHeight;
	}

	/**
	 * Sets the value of connector height.
	 * 
	 * @param value Height of a connector line.
	 */
	public void setConnectorHeight(float value) 
	{
	    // Setting the same value again is ignored, so no redraw is triggered.
	    if (connectorHeight == value) 
	    {
	        return;
	    }
	    connectorHeight = value;
	    
	    if(valueChangedListener != null)
			valueChangedListener.onValueChanged("ConnectorLineStyle.connectorHeight", true);
	}
	
	/**
	 * Gets the value of connector rotation angle,
	 * which indicates the rotation angle of the connector.
	 * 
	 * @return float value of connector angle.
	 */
    public float getConnectorRotationAngle() 
    {
	    return connectorRotationAngle;
    }
    
    /**
	 * Sets the value of connector rotation angle,
	 * which indicates the rotation angle of the connector.
	 * 
	 * @param value Rotation angle of connector.
	 */
	public void setConnectorRotationAngle(float value) 
	{
	    if (connectorRotationAngle == value) 
	    {
	        return;
	    }
	    connectorRotationAngle = value;
	    // This flag records that the angle was set on purpose, and it stays true even if the angle
	    // is later set back to 90.
	    isConnectorAngleChanged = true;
		if(valueChangedListener != null)
			valueChangedListener.onValueChanged("ConnectorLineStyle.connectorRotationAngle", true);
	}
}
