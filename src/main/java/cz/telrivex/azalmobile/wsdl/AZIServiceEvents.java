/*
 * Listener with a start notification and a completion notification that receives an
 * AZOperationResult.
 */
package cz.telrivex.azalmobile.wsdl;

public interface AZIServiceEvents {
	void Starting();

	void Completed(AZOperationResult result);
}
