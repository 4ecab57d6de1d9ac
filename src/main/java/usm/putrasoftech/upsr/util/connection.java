/*
 * Calls a SOAP 1.1 web service operation with up to two named parameters and returns its parsed
 * response. getObject builds the request, sends it over HTTP, and reduces a .NET DataSet diffgram
 * reply to its NewDataSet node. Transport errors and SOAP faults both give null.
 */
package usm.putrasoftech.upsr.util;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class connection 
{	
	/**
	 * Parameters with a null value are left out of the request, and non-null values are sent as
	 * their toString text.
	 */
	public Object getObject(String METHOD_NAME,String firstName, Object firstVal,String secondName, Object secondVal)
	{
	    String NAMESPACE = "http://tempuri.org/";
	    String URL = "http://service.example/spgeLearn.asmx";
	    	    
	    String SOAP_ACTION = NAMESPACE + METHOD_NAME;

	    SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
	    	    
	    if (firstVal != null) 
	    {
	         request.addProperty(firstName, firstVal.toString());
	    }
	    
	    if (secondVal != null) 
	    {
	         request.addProperty(secondName, secondVal.toString());
	    }
	    
	    
	    // create soap envelope
	    
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    new MarshalBase64().register(envelope);
	    // This makes ksoap2 send namespace-qualified parameters in the form an ASP.NET service
	    // expects.
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    HttpTransportSE HT = new HttpTransportSE(URL);   
    	
	    Object retObj = null;
	    
        try
        {
        	HT.call(SOAP_ACTION, envelope);
        }
        catch (Exception ex)
        {
        	// Any failure of the call returns null, so callers cannot tell a network error from an
        	// empty result.
        	return retObj;
        }

        try 
        {
	    	 if(envelope.getResponse() instanceof SoapObject)
	    	 {
		          SoapObject so = (SoapObject) envelope.getResponse();    
		          retObj = so;
		          
		          // a .NET DataSet result is wrapped in a diffgram; unwrap it to the NewDataSet node
		          if (so.hasProperty("diffgram"))
		          {
		       	   		SoapObject sob = (SoapObject) so.getProperty("diffgram");
		        			          
		       	   		// A diffgram with no children means no rows, which is reported as null.
		       	   		if (sob.getPropertyCount() > 0)
		       	   		{
		       	   			SoapObject sbj = (SoapObject) sob.getProperty("NewDataSet");
		       	   			retObj = sbj;
		       	   		}
		       	   		else
		       	   		{
		       	   			retObj = null;
		       	   		}
		          }
	    	 }
	    	 else
	    	 {
	    		 // A response that is not an object, such as a single scalar value, is returned
	    		 // unchanged.
	    		 retObj = envelope.getResponse();
	    	 }
        }  	          
        catch (SoapFault e) 
        {
       	 // A fault raised while reading the response is also reported as null.
       	 retObj = null;
        }
	    return retObj;
	}
}
