#!/bin/bash
# Makes the TLS key pair of the backend stand-in (stubs/server/StandIn.java):
# target/standin/standin.p12 (password "standin") for every host that the app's code and the
# stand-in's replies name, and target/standin/trust.p12 that trusts it. Made again only when
# that list of hosts changes.
set -e
cd "$(dirname "$0")/.."
dir=target/standin
keytool="${JAVA_HOME:+$JAVA_HOME/bin/}keytool"
hosts=$(grep -rhoE "https?://[a-zA-Z0-9.-]+" src/main/java stubs/server/replies | sed -E 's#https?://##' \
        | grep -vE '^[0-9.]+$' | sort -u | tr '\n' ' ')
[ -f $dir/trust.p12 ] && [ "$(cat $dir/hosts 2>/dev/null)" = "$hosts" ] && exit 0
mkdir -p $dir
rm -f $dir/standin.p12 $dir/trust.p12 $dir/standin.cer
san=$(printf 'dns:%s,' $hosts)
"$keytool" -genkeypair -keystore $dir/standin.p12 -storetype PKCS12 -storepass standin -alias standin \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=StandIn -ext "SAN=${san%,}" 2>&1
"$keytool" -exportcert -rfc -keystore $dir/standin.p12 -storepass standin -alias standin -file $dir/standin.cer 2>&1
"$keytool" -importcert -noprompt -keystore $dir/trust.p12 -storetype PKCS12 -storepass standin -alias standin \
    -file $dir/standin.cer 2>&1
echo "$hosts" > $dir/hosts
