/*
 * Static entry points that pass encoding and decoding of an XmlObject straight to XmlCodecImplKt.
 * Its xmlutil exception propagates to the caller.
 */
package unnamed;

public abstract class XmlCodec {

    public static final void encode(final XmlObject xmlObject, final nl.adaptivity.xmlutil.f xml) throws nl.adaptivity.xmlutil.e {
        XmlCodecImplKt.encode(xmlObject, xml);
    }

    public static final void decode(final XmlObject xmlObject, final nl.adaptivity.xmlutil.f xml) throws nl.adaptivity.xmlutil.e {
        XmlCodecImplKt.decode(xmlObject, xml);
    }
}
