#!/usr/bin/env bash
# Builds the app and runs Maven: fetches the libraries, unpacks the AARs, makes R and the view
# bindings (build/prepare.py), lays the sources that compile under target/src, then runs
# `mvn` with the given goals (default: test). ALL=1 lays every source file, for the full error list.
set -euo pipefail
cd "$(dirname "$0")/.."
export MAVEN_OPTS="${MAVEN_OPTS:--Xmx16g -Xss8m}"
mvn -q -B -Dfetch dependency:copy-dependencies -DincludeScope=runtime -DoutputDirectory=target/deps/main
mvn -q -B -Dfetch dependency:copy-dependencies -DincludeScope=test -DoutputDirectory=target/deps/all
python3 build/prepare.py
if [ $# -eq 0 ]; then set -- test; fi
mvn -B "$@"
