/*
 * Interface holding two shared object-identifier constants built from dotted-decimal strings.
 */
package app.oid;

import app.asn1.OidValue;

public interface OidConstants {
  OidValue OID_ARC_13 = new OidValue("0.4.0.127.0.15.1.1.13.0");
  OidValue OID_ARC_14 = new OidValue("0.4.0.127.0.15.1.1.14.0");
}
