#!/usr/bin/env bash
# Stand-in for the app's bundled TLS keystore (R.raw.cakingme2021): makes the stub server's key and
# a self-signed certificate for every host the app and the AWS SDK reach, in one PKCS12 file that
# holds the key (alias as the code gives it) and the same certificate as a trusted entry, so the JVM
# can use the file as javax.net.ssl.trustStore too. Password and alias are the values the code uses.
set -e
cd "$(dirname "$0")/../.."
KS=src/main/res/raw/cakingme2021
PASS=KEYSTORE_PASSWORD
HOSTS="www.service.example games-api.service.example storage.example localhost \
cognito-identity.us-east-1.amazonaws.com s3.amazonaws.com voicecall.s3.amazonaws.com \
s3.us-east-1.amazonaws.com voicecall.s3.us-east-1.amazonaws.com \
s3-us-west-1.amazonaws.com voicecall.s3-us-west-1.amazonaws.com"
SAN=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
rm -f "$KS"
keytool -genkeypair -keystore "$KS" -storetype PKCS12 -storepass "$PASS" -keypass "$PASS" \
  -alias KEY_ALIAS -keyalg RSA -keysize 2048 -sigalg SHA256withRSA -validity 7300 \
  -dname "CN=www.service.example, O=stub server" -ext "SAN=$SAN" -ext "BC=ca:true"
keytool -exportcert -rfc -keystore "$KS" -storetype PKCS12 -storepass "$PASS" -alias KEY_ALIAS \
  -file stubs/server/stub-cert.pem
keytool -importcert -noprompt -keystore "$KS" -storetype PKCS12 -storepass "$PASS" \
  -alias stub-trust -file stubs/server/stub-cert.pem
keytool -list -keystore "$KS" -storetype PKCS12 -storepass "$PASS"
