package cz.telrivex.azalmobile.wsdl;

/**
 * Outcome of one service call: the Result, or the Exception that ended the call (then Result
 * stays null).
 */
public class AZOperationResult<T> {
    public T Result;
    public Exception Exception;
}
