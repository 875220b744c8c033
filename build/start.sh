#!/usr/bin/env bash
# Runs the app the way a user starts it, under Robolectric (src/start/java/.../StartRunner.kt):
# starts the server stand-in, creates App, starts SplashActivity with the launcher intent, follows
# each activity it starts, taps MainActivity's five tabs, prints each screen's visible texts and
# saves one PNG a screen under target/start/. Builds first (build/build.sh with the start profile).
set -euo pipefail
cd "$(dirname "$0")/.."
exec bash build/build.sh -Pstart test
