#!/usr/bin/env bash
# The start command: starts the EPN stand-in, launches the app in its host, Robolectric, prints what
# its main screen shows once the sets are there, then stops the stand-in.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${EPN_PORT:-8091}
node stubs/epn/server.js "$port" &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Pstart -Depn.port="$port"
