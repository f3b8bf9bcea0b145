#!/usr/bin/env bash
# Starts the chat's XMPP server (Debian's prosody) on 127.0.0.1:5222 with stubs/xmpp/prosody.cfg.lua;
# written for this project. Installs prosody when missing; does nothing when it already runs.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v prosody >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends prosody >/dev/null
  # the package may start its own server with Debian's config: this one runs with ours
  invoke-rc.d prosody stop >/dev/null 2>&1 || true
fi
mkdir -p /tmp/appjemaah-xmpp/data
if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
  exit 0  # already answering
fi
prosody --config "$PWD/prosody.cfg.lua" -D
for _ in $(seq 50); do
  if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then exit 0; fi
  sleep 0.2
done
echo "prosody did not start; see /tmp/appjemaah-xmpp/prosody.log" >&2
exit 1
