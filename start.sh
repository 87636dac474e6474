#!/bin/sh
# Starts the app as its users start it, under Robolectric (its host here) with the stub shop server:
#   ./start.sh            SplashActivity, then MainActivity on its home tab
#   ./start.sh business   StartActivity_btb, the business part's launcher entry, then MainActivity_btb
# Prints the texts the user sees and writes a PNG of the screen to target/start-<name>.png.
exec mvn -B -q test -Dtest="StartTest#${1:-retail}" -Dsurefire.failIfNoSpecifiedTests=false
