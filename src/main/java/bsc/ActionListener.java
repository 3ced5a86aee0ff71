/*
 * Declares a callback that receives one command string when an action occurs.
 */
package bsc;

public interface ActionListener 
{
	public void actionPerformed(String command);
}
