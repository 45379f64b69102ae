#!/usr/bin/env bash
# Starts the route server stand-in (stubs/route-server) and the app: MainActivity in the real
# DriverNavigatorApplication under Robolectric. Prints the texts on the screen and saves a PNG of it
# to target/screen.png. TAPS="Autobusy,8" taps those buttons in turn first, printing each screen.
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8080}
java stubs/route-server/RouteServer.java "$port" stubs/route-server/data &
server=$!
trap 'kill $server' EXIT
mvn -B -q -ntp test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
  -Dlubus.routeServerUrl="http://localhost:$port/" -Dlubus.taps="${TAPS:-}" -Dlubus.screenshot="$PWD/target/screen.png"
