/*
 * Declares a callback that is notified with each object as it is added.
 */
package bsc;

public interface ObjectListener
{
	public void ObjectAdded(Object obj);
}
