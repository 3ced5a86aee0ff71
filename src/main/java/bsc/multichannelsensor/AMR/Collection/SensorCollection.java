/*
 * Declares a sensor type that adds nothing to AMR_Sensor and inherits its behaviour.
 */
package bsc.multichannelsensor.AMR.Collection;

import bsc.multichannelsensor.AMR.AMR_Sensor;

public class SensorCollection extends AMR_Sensor {
}
