#!/usr/bin/env bash
# Makes the stand-in backend's self-signed certificate (every host of the hosts file a SAN) and a
# trust store holding it, in the folder given (target/server). Run by the build before the tests.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out=$1
[ -f "$out/truststore.p12" ] && [ "$out/truststore.p12" -nt "$here/hosts" ] && exit 0
mkdir -p "$out"
rm -f "$out/server.p12" "$out/truststore.p12" "$out/server.cer"
san=$(grep -v '^#' "$here/hosts" | awk '{print "dns:" $2}' | paste -sd, -),ip:127.0.0.1
keytool -genkeypair -noprompt -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit \
    -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub backend" -ext "SAN=$san"
keytool -exportcert -keystore "$out/server.p12" -storepass changeit -alias server -file "$out/server.cer"
keytool -importcert -noprompt -keystore "$out/truststore.p12" -storetype PKCS12 -storepass changeit \
    -alias server -file "$out/server.cer"
