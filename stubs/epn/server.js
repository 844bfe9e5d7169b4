// Stand-in for the EPN affiliate network's API server, which can't be had here. It answers
// POST /json, the app's EpnRequest, with one result per request of the body, in order: the offer
// that offers.json beside it holds for the request's id, priced in the asked currency, or a result
// with no offer for an id (or currency) it does not hold.
// Start: node stubs/epn/server.js PORT
const http = require('http');
const offers = require('./offers.json');

const port = Number(process.argv[2] || 8091);

function result(request) {
    const offer = request.action === 'offer_info' ? offers[request.id] : undefined;
    const price = offer && offer.prices[request.currency];
    if (price === undefined) {
        return { offer: null };
    }
    return {
        offer: {
            id: request.id,
            product_id: request.id,
            name: offer.name,
            picture: offer.picture,
            all_images: [offer.picture],
            url: offer.url,
            lang: request.lang,
            currency: request.currency,
            price: Number(price),
            sale_price: Number(price),
            prices: { [request.currency]: price },
            sale_prices: { [request.currency]: price }
        }
    };
}

http.createServer((req, res) => {
    let body = '';
    req.on('data', chunk => { body += chunk; });
    req.on('end', () => {
        if (req.method !== 'POST' || req.url !== '/json') {
            res.writeHead(404);
            res.end();
            return;
        }
        let requests;
        try {
            requests = JSON.parse(body).requests || [];
        } catch (e) {
            res.writeHead(400, { 'Content-Type': 'application/json' });
            res.end(JSON.stringify({ error: 'bad request: ' + e.message, results: [] }));
            return;
        }
        res.writeHead(200, { 'Content-Type': 'application/json' });
        res.end(JSON.stringify({ identified_as: 'user', error: '', results: requests.map(result) }));
    });
}).listen(port, '127.0.0.1', () => console.log(`EPN stand-in on http://127.0.0.1:${port}/`));
