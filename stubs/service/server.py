#!/usr/bin/env python3
"""Stand-in for the quiz's SOAP web service (spgeLearn.asmx, namespace http://tempuri.org/) and its
content host, which can't be had here. It answers from data.json by the values each request
carries, as the .NET service does: DataSets as a diffgram holding NewDataSet, whose rows hold a
row number first and then the table's columns. Payment is not rebuilt: a priced package is
refused (an empty DataSet), as for a user who has not paid.

  python3 server.py [port]     (default 80, on 127.0.0.1)
"""
import json
import os
import re
import sys
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from xml.sax.saxutils import escape

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, 'data.json'), encoding='utf-8'))
PNG = open(os.path.join(HERE, 'placeholder.png'), 'rb').read()
NS = 'http://tempuri.org/'


def rows(table, **match):
    """The table's rows as dicts, those whose columns equal every value given."""
    t = DATA[table]
    found = [dict(zip(t['columns'], r)) for r in t['rows']]
    return [r for r in found if all(str(r[k]) == str(v) for k, v in match.items())]


def dataset(table, found):
    cols = ['RowNo'] + DATA[table]['columns']
    body = ''.join('<Table diffgr:id="Table%d" msdata:rowOrder="%d">%s</Table>' % (
        n + 1, n, ''.join('<%s>%s</%s>' % (c, escape(str(v)), c) for c, v in zip(cols, [n + 1] + [r[k] for k in cols[1:]])))
        for n, r in enumerate(found))
    return ('<xs:schema id="NewDataSet" xmlns:xs="http://www.w3.org/2001/XMLSchema" />'
            '<diffgr:diffgram xmlns:msdata="urn:schemas-microsoft-com:xml-msdata" '
            'xmlns:diffgr="urn:schemas-microsoft-com:xml-diffgram-v1">%s</diffgr:diffgram>'
            % ('<NewDataSet xmlns="">%s</NewDataSet>' % body if found else ''))


def by_id(table, id_column, args):
    """id 0 lists the whole table, another id the row with that id."""
    i = int(args.get('id', '0') or 0)
    return dataset(table, rows(table, **({id_column: i} if i else {})))


def paid_package(up):
    """The package of an 'user#pid[#msgId]' request, or None where it is not free."""
    pid = up.split('#')[1]
    pkg = rows('packages', pId=pid)
    return pid if pkg and float(pkg[0]['pPrice']) == 0 else None


def package_rows(table, args):
    pid = paid_package(args['up'])
    return dataset(table, rows(table, pId=pid) if pid else [])


METHODS = {
    'fncGetVersion': lambda a: escape(str(DATA['version'])),
    'fncGetClasses': lambda a: by_id('classes', 'cId', a),
    'fncGetTitles': lambda a: by_id('titles', 'tId', a),
    'fncGetPackages': lambda a: by_id('packages', 'pId', a),
    'fncGetDataRel': lambda a: dataset('classgroup', rows('classgroup') if a.get('table') == 'classgroup' else []),
    'fncAddPackage1': lambda a: package_rows('questions', a),
    'fncAddHeader': lambda a: package_rows('headers', a),
}


def envelope(inner):
    return ('<?xml version="1.0" encoding="utf-8"?><soap:Envelope '
            'xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/"><soap:Body>%s</soap:Body></soap:Envelope>' % inner)


def image_exists(path):
    m = re.fullmatch(r'/content/ques/(\d+)(?:/([1-4]))?\.png', path)
    if m:
        q = rows('questions', qId=m.group(1))
        if not q:
            return False
        if m.group(2) is None:
            return int(q[0]['qImg']) > 0
        return str(q[0]['qAnsType'])[int(m.group(2))] == '1'
    m = re.fullmatch(r'/content/head/(\d+)\.png', path)
    return bool(m) and any(h['qhImg'] == 'true' for h in rows('headers', qhId=m.group(1)))


class Handler(BaseHTTPRequestHandler):
    def send(self, code, ctype, body):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        if image_exists(self.path):
            self.send(200, 'image/png', PNG)
        else:
            self.send(404, 'text/plain', b'not found')

    def do_POST(self):
        request = ET.fromstring(self.rfile.read(int(self.headers.get('Content-Length', 0))))
        body = request.find('{http://schemas.xmlsoap.org/soap/envelope/}Body')
        call = list(body)[0]
        method = call.tag.split('}')[-1]
        args = {p.tag.split('}')[-1]: (p.text or '') for p in call}
        try:
            result = METHODS[method](args)
        except Exception as e:  # an unknown method or a request it can't read
            fault = '<soap:Fault><faultcode>soap:Server</faultcode><faultstring>%s</faultstring></soap:Fault>'
            self.send(500, 'text/xml; charset=utf-8', envelope(fault % escape(repr(e))).encode())
            return
        answer = '<{0}Response xmlns="{1}"><{0}Result>{2}</{0}Result></{0}Response>'.format(method, NS, result)
        self.send(200, 'text/xml; charset=utf-8', envelope(answer).encode('utf-8'))


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
