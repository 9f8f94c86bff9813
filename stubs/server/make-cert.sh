#!/bin/sh
# Stand-in for the app's backend: makes its CA, its server keystore and the JVM truststore (run once).
set -e
cd "$(dirname "$0")"
P=changeit
B=aarti-media
SAN=dns:oms.organization.example,dns:api.service.example,dns:api.server.example,dns:api.portal.example,dns:app-service.example,dns:service.example,dns:portal.example,dns:receipts.example,dns:oms.sampleorg.example,dns:s3.amazonaws.com,dns:$B.s3.amazonaws.com,dns:s3.us-east-1.amazonaws.com,dns:$B.s3.us-east-1.amazonaws.com,dns:s3-us-west-1.amazonaws.com,dns:$B.s3-us-west-1.amazonaws.com
T=$(mktemp -d)
rm -f server.p12 truststore.p12
keytool -genkeypair -alias ca -keyalg RSA -keysize 2048 -dname "CN=Aarti stand-in CA" -ext bc:c -validity 7300 \
  -keystore $T/ca.p12 -storetype PKCS12 -storepass $P
keytool -exportcert -rfc -alias ca -keystore $T/ca.p12 -storepass $P > ../../src/main/res/raw/oms
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -dname "CN=oms.organization.example" -validity 7300 \
  -keystore server.p12 -storetype PKCS12 -storepass $P
keytool -certreq -alias server -keystore server.p12 -storepass $P > $T/server.csr
keytool -gencert -alias ca -keystore $T/ca.p12 -storepass $P -infile $T/server.csr -outfile $T/server.pem -rfc -validity 7300 \
  -ext "SAN=$SAN" -ext ku:c=digitalSignature,keyEncipherment -ext eku=serverAuth
keytool -importcert -alias ca -file ../../src/main/res/raw/oms -keystore server.p12 -storepass $P -noprompt
keytool -importcert -alias server -file $T/server.pem -keystore server.p12 -storepass $P -noprompt
keytool -importcert -alias ca -file ../../src/main/res/raw/oms -keystore truststore.p12 -storetype PKCS12 -storepass $P -noprompt
rm -rf $T
