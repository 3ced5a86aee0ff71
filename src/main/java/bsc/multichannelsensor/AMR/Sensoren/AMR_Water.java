/*
 * Declares a sensor type that adds nothing to AMR_Sensor and inherits its behaviour.
 */
package bsc.multichannelsensor.AMR.Sensoren;

import bsc.multichannelsensor.AMR.AMR_Sensor;


public class AMR_Water extends AMR_Sensor {

}
