#!/usr/bin/env bash
# Starts the app as a device would: builds it, starts the shop server stand-in (stubs/server) offering
# app version ${1:-1.1}, and launches IndexMainActivity under Robolectric (stubs/host), which prints
# what the home screen loaded and the update dialog, if the server's version differs from the app's.
set -eu
cd "$(dirname "$0")"
mvn -B -q -Dstyle.color=never test-compile
java -Djavax.net.ssl.keyStore=target/shop-service.p12 -Djavax.net.ssl.keyStoreType=PKCS12 \
    -Djavax.net.ssl.keyStorePassword=taurus-stand-in \
    stubs/server/shopservice/ShopServer.java "${1:-1.1}" stubs/server &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 50); do (: </dev/tcp/127.0.0.1/443) 2>/dev/null && break; sleep 0.2; done
mvn -B -q -Dmaven.test.redirectTestOutputToFile=false surefire:test -Dtest=Launcher
