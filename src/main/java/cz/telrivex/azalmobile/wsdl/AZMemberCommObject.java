/*
 * A nine-string ksoap2 data object for member requests. It is read from a received SoapObject
 * through the (Object, envelope) constructor that the envelope's get calls reflectively. It is
 * written by exposing the fields by index 0–8 through getProperty and getPropertyInfo, whose index
 * order must match. setProperty discards its input, so incoming data fills the fields only through
 * that constructor.
 */
package cz.telrivex.azalmobile.wsdl;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AZMemberCommObject extends AttributeContainer implements KvmSerializable {
	public String memberPreferredLanguage;
	public String membershipNumber;
	public String newPassword;
	public String password;
	public String pin;
	public String productId;
	public String sessionId;
	public String uniqueId;
	public String userId;

	public AZMemberCommObject() {
		super();
	}

	/**
	 * null input leaves every field null, and any input other than a SoapObject throws
	 * ClassCastException. Each field is copied only if its element is present and holds a
	 * SoapPrimitive or a String; a nested SoapObject or a missing element leaves the field null.
	 */
	public AZMemberCommObject(Object o, AZExtendedSoapSerializationEnvelope envelope) {
		if (o == null)
			return;
		SoapObject obj = (SoapObject) o;

		if (obj.hasProperty("memberPreferredLanguage")) {
			Object j = obj.getProperty("memberPreferredLanguage");
			// The exact-class test means a subclass of SoapPrimitive is not accepted here and the
			// field stays null.
			if (j != null && j.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j2 = (SoapPrimitive) j;
				if (j2.toString() != null) {
					this.memberPreferredLanguage = j2.toString();
				}
			} else if (j != null && j instanceof String) {
				this.memberPreferredLanguage = (String) j;
			}
		}
		if (obj.hasProperty("membershipNumber")) {
			Object j = obj.getProperty("membershipNumber");
			if (j != null && j.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j2 = (SoapPrimitive) j;
				if (j2.toString() != null) {
					this.membershipNumber = j2.toString();
				}
			} else if (j != null && j instanceof String) {
				this.membershipNumber = (String) j;
			}
		}
		if (obj.hasProperty("newPassword")) {
			Object j = obj.getProperty("newPassword");
			if (j != null && j.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j2 = (SoapPrimitive) j;
				if (j2.toString() != null) {
					this.newPassword = j2.toString();
				}
			} else if (j != null && j instanceof String) {
				this.newPassword = (String) j;
			}
		}
		if (obj.hasProperty("password")) {
			Object j = obj.getProperty("password");
			if (j != null && j.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j2 = (SoapPrimitive) j;
				if (j2.toString() != null) {
					this.password = j2.toString();
				}
			} else if (j != null && j instanceof String) {
				this.password = (String) j;
			}
		}
		if (obj.hasProperty("pin")) {
			Object j = obj.getProperty("pin");
			if (j != null && j.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j2 = (SoapPrimitive) j;
				if (j2.toString() != null) {
					this.pin = j2.toString();
				}
			} else if (j != null && j instanceof String) {
				this.pin = (String) j;
			}
		}
		if (obj.hasProperty("productId")) {
			Object j = obj.getProperty("productId");
			if (j != null && j.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j2 = (SoapPrimitive) j;
				if (j2.toString() != null) {
					this.productId = j2.toString();
				}
			} else if (j != null && j instanceof String) {
				this.productId = (String) j;
			}
		}
		if (obj.hasProperty("sessionId")) {
			Object j = obj.getProperty("sessionId");
			if (j != null && j.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j2 = (SoapPrimitive) j;
				if (j2.toString() != null) {
					this.sessionId = j2.toString();
				}
			} else if (j != null && j instanceof String) {
				this.sessionId = (String) j;
			}
		}
		if (obj.hasProperty("uniqueId")) {
			Object j = obj.getProperty("uniqueId");
			if (j != null && j.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j2 = (SoapPrimitive) j;
				if (j2.toString() != null) {
					this.uniqueId = j2.toString();
				}
			} else if (j != null && j instanceof String) {
				this.uniqueId = (String) j;
			}
		}
		if (obj.hasProperty("userId")) {
			Object j = obj.getProperty("userId");
			if (j != null && j.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j2 = (SoapPrimitive) j;
				if (j2.toString() != null) {
					this.userId = j2.toString();
				}
			} else if (j != null && j instanceof String) {
				this.userId = (String) j;
			}
		}
	}

	/**
	 * Null fields return NullSkip so their elements are left out. The exceptions are
	 * membershipNumber (1) and uniqueId (7), which are returned as null, so the envelope's
	 * writeProperty writes them as empty elements marked nil or null.
	 */
	@Override
	public Object getProperty(int index) {
		if (index == 0) {
			return this.memberPreferredLanguage != null ? this.memberPreferredLanguage : SoapPrimitive.NullSkip;
		}
		if (index == 1) {
			return this.membershipNumber;
		}
		if (index == 2) {
			return this.newPassword != null ? this.newPassword : SoapPrimitive.NullSkip;
		}
		if (index == 3) {
			return this.password != null ? this.password : SoapPrimitive.NullSkip;
		}
		if (index == 4) {
			return this.pin != null ? this.pin : SoapPrimitive.NullSkip;
		}
		if (index == 5) {
			return this.productId != null ? this.productId : SoapPrimitive.NullSkip;
		}
		if (index == 6) {
			return this.sessionId != null ? this.sessionId : SoapPrimitive.NullSkip;
		}
		if (index == 7) {
			return this.uniqueId;
		}
		if (index == 8) {
			return this.userId != null ? this.userId : SoapPrimitive.NullSkip;
		}
		// Indexes outside 0–8 yield null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of indexes handled in getProperty and getPropertyInfo.
		return 9;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		if (index == 0) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "memberPreferredLanguage";
			info.namespace = "";
		}
		if (index == 1) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "membershipNumber";
			info.namespace = "";
		}
		if (index == 2) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "newPassword";
			info.namespace = "";
		}
		if (index == 3) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "password";
			info.namespace = "";
		}
		if (index == 4) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "pin";
			info.namespace = "";
		}
		if (index == 5) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "productId";
			info.namespace = "";
		}
		if (index == 6) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "sessionId";
			info.namespace = "";
		}
		if (index == 7) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "uniqueId";
			info.namespace = "";
		}
		if (index == 8) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "userId";
			info.namespace = "";
		}
	}

	/**
	 * Every value is ignored, so the fields cannot be set by index.
	 */
	@Override
	public void setProperty(int arg0, Object arg1) {
	}

	@Override
	public String getInnerText() {
		return null;
	}

	@Override
	public void setInnerText(String s) {

	}
}
