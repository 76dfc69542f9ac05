#!/usr/bin/env bash
# Starts the app with Robolectric as the host: bash scripts/start.sh [oblatia:///route?params=... | activity class]
# PNGs of the screens it reaches go to target/screens/; their names are printed.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart="${1:-}" | grep -E 'START|ERROR|Exception' || true
ls target/screens/
