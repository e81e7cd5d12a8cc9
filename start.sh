#!/usr/bin/env bash
# Starts the stub server of stubs/, then the app under Robolectric pointed at it, and prints which screen shows.
set -e
cd "$(dirname "$0")"
(cd stubs && npm ci --silent)
node stubs/server.js & server=$!
trap "kill $server" EXIT
sleep 1
mvn -q test -Dtest=StartApp -Dsharez.server=http://localhost:3000/
