package cz.telrivex.azalmobile.wsdl;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsTransportSE;
import org.ksoap2.transport.Transport;

/**
 * SOAP binder třída pro volání webové služby MemberUtils
 */
public class AZMemberUtilsServiceBinding
{
    interface AZIWcfMethod
    {
        /* vytvoří SOAP enval dle parametrů dané metody */
        cz.telrivex.azalmobile.wsdl.AZExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception;
        /* vrací výsledek dané metody pro vrstvu businessu */
        Object ProcessResult(AZExtendedSoapSerializationEnvelope envelope, Object result) throws Exception;
    }

    /**
     * URL adresa webové služby v daném prostředí
     */
    String url = "http://members-qa.example:80/Loyalty/sita/MemberUtils";

    /**
     * Timeout pro čekání na výsledek volání
     */
    int timeOut = 60000;

    /**
     * Callback pro async metody
     */
    AZIServiceEvents callback = null;

    /**
     * HTTP hlavičky pro následující volání
     */
    public List<HeaderProperty> httpHeaders = null;

    /**
     * Logování celého SOAP požadavku/odpovědi
     */
    public boolean enableLogging = false;

    /**
     * Konstruktor využívající defaultní URL a timeout
     */
    public AZMemberUtilsServiceBinding() {}

    /**
     * Konstruktor s callbackem a defaultní URL a timeoutem
     * @param callback
     */
    public AZMemberUtilsServiceBinding(AZIServiceEvents callback)
    {
        this.callback = callback;
    }

    /**
     * Konstruktor s callbackem a vlastní URL
     * @param callback
     * @param _url vlastní adresa webové služby
     */
    public AZMemberUtilsServiceBinding(AZIServiceEvents callback, String _url)
    {
        this.callback = callback;
        this.url = _url;
    }

    /**
     * Konstruktor s callbackem, adresou služby a vlastním timeoutem
     * @param callback
     * @param _url vlastní URL
     * @param _timeout vlastní timeout v milisekundách
     */
    public AZMemberUtilsServiceBinding(AZIServiceEvents callback, String _url, int _timeout)
    {
        this.callback = callback;
        this.url = _url;
        this.timeOut = _timeout;
    }

    /**
     * Připraví transport pro daný požadavek, automaticky přidá https pokud je potřeba
     * @return transport; neplatná URL vyvolá IllegalArgumentException
     */
    protected Transport createTransport() {
        try {
            URI uri = new URI(this.url);
            if (uri.getScheme().equalsIgnoreCase("https")) {
                int port = uri.getPort() > 0 ? uri.getPort() : 443;
                return new HttpsTransportSE(uri.getHost(), port, uri.getPath(), this.timeOut);
            }
            else {
                return new HttpTransportSE(this.url, this.timeOut);
            }
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Vytvoří obálku pro každý požadavek WS
     *
     * @return
     */
    protected AZExtendedSoapSerializationEnvelope createEnvelope() {
        return new AZExtendedSoapSerializationEnvelope(SoapEnvelope.VER11);
    }

    /**
     * Provede samotné volání webové služby
     * @param target
     * @param envelope
     * @param transport
     * @throws Exception
     */
    protected List sendRequest(String target, AZExtendedSoapSerializationEnvelope envelope, Transport transport)
            throws Exception
    {
        return transport.call(target, envelope, this.httpHeaders);
    }

    /**
     * Pomocná metoda pro získání výsledku, v základní variantě s pouhou kontrolou
     * existence daného tagu
     * @param result
     * @param property
     */
    Object getResult(Class returnType, Object result, String property, AZExtendedSoapSerializationEnvelope envelope)
            throws Exception
    {

        if (result == null)
            return null;

        if (result instanceof SoapPrimitive) {
            if (((SoapPrimitive) result).getName().equals(property))
                return envelope.get(result, returnType);
        } else {
            SoapObject soapResult = (SoapObject) result;
            if (soapResult.hasProperty(property)) {
                Object obj = soapResult.getProperty(property);
                if (obj == null)
                    return null;
                return envelope.get(obj, returnType);
            } else if (soapResult.getName().equals(property)) {
                Object obj = result;
                return envelope.get(obj, returnType);
            }
        }
        return null;
    }

    public AZmemberCommResponse MemberPasswordReset(final AZMemberCommObject memberCommObject) throws Exception
    {
        return (AZmemberCommResponse) execute(new AZIWcfMethod()
        {
            @Override
            public AZExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                AZExtendedSoapSerializationEnvelope envelope = createEnvelope();
                envelope.addMapping("", "memberCommObject", new AZMemberCommObject().getClass());
                SoapObject soapReq = new SoapObject("http://SITAWebServices/other", "MemberPasswordReset");
                envelope.setOutputSoapObject(soapReq);

                PropertyInfo propInfo;

                propInfo = new PropertyInfo();
                propInfo.namespace = "";
                propInfo.name = "memberCommObject";
                propInfo.type = AZMemberCommObject.class;
                Object obj_memberCommObject = memberCommObject;
                if (obj_memberCommObject == null)
                    obj_memberCommObject = SoapPrimitive.NullSkip;
                propInfo.setValue(obj_memberCommObject);
                soapReq.addProperty(propInfo);

                return envelope;
            }

            @Override
            public Object ProcessResult(AZExtendedSoapSerializationEnvelope envelope, Object result) throws Exception {
                return (AZmemberCommResponse) getResult(AZmemberCommResponse.class, result, "memberCommResponse", envelope);
            }
        }, "");
    }

    public AsyncTask<Void, Void, AZOperationResult<AZmemberCommResponse>> MemberPasswordResetAsync(final AZMemberCommObject memberCommObject)
    {
        return executeAsync(new AZFunctions.IFunc<AZmemberCommResponse>()
        {
            @Override
            public AZmemberCommResponse Func() throws Exception {
                return MemberPasswordReset(memberCommObject);
            }
        });
    }

    /**
     * Metoda pro vykonání vlastního volání
     * @param wcfMethod
     * @param soapAction
     * @return
     * @throws Exception
     */
    protected Object execute(AZIWcfMethod wcfMethod, String soapAction) throws Exception
    {
        Transport transport = createTransport();
        transport.debug = enableLogging;
        AZExtendedSoapSerializationEnvelope envelope = wcfMethod.CreateSoapEnvelope();
        try
        {
            sendRequest(soapAction, envelope, transport);
        }
        finally
        {
            if (transport.debug)
            {
                if (transport.requestDump != null)
                {
                    Log.i("requestDump", transport.requestDump);
                }
                if (transport.responseDump != null)
                {
                    Log.i("responseDump", transport.responseDump);
                }
            }
        }
        Object result = envelope.bodyIn;
        if (result instanceof SoapFault) {
            throw convertToException((SoapFault) result, envelope);
        }
        return wcfMethod.ProcessResult(envelope, result);
    }

    /**
     * Metoda pro vykonání vlastního asynchroního volání
     * @param function
     * @param <T>
     * @return
     */
    protected <T> AsyncTask<Void, Void, AZOperationResult<T>> executeAsync(AZFunctions.IFunc<T> function)
    {
        final AZFunctions.IFunc<T> func = function;
        return new AsyncTask<Void, Void, AZOperationResult<T>>() {
            @Override
            protected void onPreExecute() {
                if (callback != null)
                    callback.Starting();
            }

            @Override
            protected AZOperationResult<T> doInBackground(Void... nothing) {
                AZOperationResult<T> out = new AZOperationResult<>();
                try
                {
                    out.Result = func.Func();
                } catch(Exception ex)
                {
                    ex.printStackTrace();
                    out.Exception = ex;
                }
                return out;
            }

            @Override
            protected void onPostExecute(AZOperationResult<T> result) {
                if (callback != null)
                    callback.Completed(result);
            }
        }
                .execute();
    }

    /**
     * Převod vyvolané SOAP chyby na výjimku
     * @param fromCall
     * @param envelope
     * @return
     */
    Exception convertToException(SoapFault fromCall,AZExtendedSoapSerializationEnvelope envelope) {
        return new Exception(fromCall.faultstring);
    }
}
