// Stand-in for the ksoap2 library class org.ksoap2.serialization.AttributeContainer (written for this project).
package org.ksoap2.serialization;

/**
 * Common base of SoapObject and the generated wsdl types. The project reads and writes no XML
 * attributes through it, so the stand-in carries none.
 */
public class AttributeContainer {
}
