// Part of the stand-in for the utility's back office: the handler of one SOAP operation.
package standin;

public interface Op {
    /** The answer XML (unescaped); the server escapes it into <OpResult>. */
    String answer(SoapRequest request) throws Exception;
}
