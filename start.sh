#!/usr/bin/env bash
# Starts the app as a user would: the stub API server on loopback, then the app in Robolectric
# (see AppLauncher). ./start.sh stops on the agreement screen, as a first start does;
# ./start.sh --accept accepts it and grants the permissions, going on through login to MainActivity.
set -euo pipefail
cd "$(dirname "$0")"
accept=false
[ "${1:-}" = "--accept" ] && accept=true
java stubs/server/ApiServer.java --port 18765 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
mvn -q -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dsurefire.useFile=false \
  -Dlauncher.accept=$accept -Dlauncher.screenshot="$PWD/app/target/screenshot.png"
