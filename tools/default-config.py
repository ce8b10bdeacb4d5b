#!/usr/bin/env python3
"""Writes src/main/res/raw/default_config: the API host config RemoteConfigManager.loadAllConfigPrefix
falls back to, as app.util2.AppUtils.decryptGcm reads it ("base64 cipher text,hex nonce,hex value",
AES/GCM with the first 32 bytes of the key). Usage: default-config.py KEY [JSON]"""
import base64, os, sys
from cryptography.hazmat.primitives.ciphers.aead import AESGCM

DEFAULT = '{"api":{"git":[],"host":["http://127.0.0.1:8080"],"metric":{"duration":0},"reportv2":["http://127.0.0.1:8080/log"]}}'

key = sys.argv[1].encode()[:32]
text = (sys.argv[2] if len(sys.argv) > 2 else DEFAULT).encode()
nonce = os.urandom(12)
sealed = AESGCM(key).encrypt(nonce, text, None)
out = os.path.join(os.path.dirname(__file__), '..', 'src/main/res/raw/default_config')
with open(out, 'w') as f:
    f.write(base64.b64encode(sealed).decode() + ',' + nonce.hex() + ',' + '00')
